/*
 * Gson model shaped like Value2, but path and url are lists of strings, so a JSON array under each
 * key fills the list; type stays a single string.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.multi2word;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class Value3 {
   @SerializedName("path")
   private ArrayList<String> path;
   @SerializedName("type")
   private String type;
   @SerializedName("url")
   private ArrayList<String> url;

   /**
    * Returns the list held in the field itself, so a caller that changes it changes this object.
    */
   public final ArrayList<String> getPath() {
      return this.path;
   }

   public final String getType() {
      return this.type;
   }

   public final ArrayList<String> getUrl() {
      return this.url;
   }

   public final void setPath(ArrayList<String> path) {
      this.path = path;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void setUrl(ArrayList<String> url) {
      this.url = url;
   }
}
