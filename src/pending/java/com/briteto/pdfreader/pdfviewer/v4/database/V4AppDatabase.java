package com.briteto.pdfreader.pdfviewer.v4.database;

import i2.u_2;

import app.dispatch3.DispatchHolder;

public abstract class V4AppDatabase extends u_2 {
   /**
    * Static, non-final field; readers see null until something assigns it.
    */
   public static V4AppDatabase instance;

   public abstract DispatchHolder getDao();
}
