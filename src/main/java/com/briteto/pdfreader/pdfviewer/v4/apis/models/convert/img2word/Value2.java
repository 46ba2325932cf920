/*
 * Gson model for one item carrying a path, a type and a url as single strings, read from keys of
 * the same names; Value3 is the counterpart with lists. Any key absent from the JSON leaves its
 * field null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word;

import com.google.gson.annotations.SerializedName;

public final class Value2 {
   @SerializedName("path")
   private String path;
   @SerializedName("type")
   private String type;
   @SerializedName("url")
   private String url;

   public final String getPath() {
      return this.path;
   }

   public final String getType() {
      return this.type;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setPath(String path) {
      this.path = path;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final void setUrl(String url) {
      this.url = url;
   }
}
