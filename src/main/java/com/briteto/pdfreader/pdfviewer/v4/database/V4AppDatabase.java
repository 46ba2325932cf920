package com.briteto.pdfreader.pdfviewer.v4.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dispatch.DispatchHolder;

public abstract class V4AppDatabase extends RoomDatabase {
   /**
    * Static, non-final field; readers see null until something assigns it.
    */
   public static V4AppDatabase instance;

   public abstract DispatchHolder getDao();

   public abstract SignatureDao getSignatureDao();

   /** The message DAO of the shared database, built on first use as its other callers build it. */
   public static DispatchHolder getMessage(Context context) {
      if (instance == null) {
         instance = Room.databaseBuilder(context, V4AppDatabase.class, "signature_db").allowMainThreadQueries().build();
      }
      return instance.getDao();
   }

   /** The signature DAO of the same shared database. */
   public static SignatureDao getSignature(Context context) {
      getMessage(context);
      return instance.getSignatureDao();
   }

   /** Called by the schema delegate when the database opens, as Room's generated delegate does. */
   public void onDatabaseOpened(SupportSQLiteDatabase db) {
      mDatabase = db;
      internalInitInvalidationTracker(db);
   }
}
