package com.briteto.pdfreader.pdfviewer.v4.database;

import androidx.room.RoomDatabase;

import app.dispatch3.DispatchHolder;

public abstract class V4AppDatabase extends RoomDatabase {
   /**
    * Static, non-final field; readers see null until something assigns it.
    */
   public static V4AppDatabase instance;

   public abstract DispatchHolder getDao();
}
