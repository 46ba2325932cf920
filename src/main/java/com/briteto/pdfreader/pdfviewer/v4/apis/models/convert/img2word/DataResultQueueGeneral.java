package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a queue entry under "data": status 2 is done (value holds the url), 3 is an error.
 */
public final class DataResultQueueGeneral {
   @SerializedName("status")
   private int status;

   @SerializedName("error")
   private String error;

   @SerializedName("value")
   private Value2 value;

   public final int getStatus() {
      return this.status;
   }

   public final String getError() {
      return this.error;
   }

   public final Value2 getValue() {
      return this.value;
   }
}
