/*
 * Gson model holding an id, a numeric status and a result string, each read from the JSON key
 * named in its SerializedName.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert;

import com.google.gson.annotations.SerializedName;

public final class DataGeneral {
   @SerializedName("id")
   private int id;
   @SerializedName("status")
   private int status;
   /**
    * There is no setter for this field, so its value only comes from parsing.
    */
   @SerializedName("result")
   private String result;

   public final int getId() {
      return this.id;
   }

   public final int getStatus() {
      return this.status;
   }

   public final String getResult() {
      return this.result;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final void setStatus(int status) {
      this.status = status;
   }
}
