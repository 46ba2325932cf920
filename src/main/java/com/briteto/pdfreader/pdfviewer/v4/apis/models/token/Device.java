/*
 * Gson model pairing a DeviceData payload with exp and iat long values read from the keys of those
 * names.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.token;

import com.google.gson.annotations.SerializedName;

public final class Device {
   @SerializedName("data")
   private DeviceData data;
   /**
    * The class has a no-argument constructor, so Gson keeps these initial values whenever the JSON
    * omits exp or iat.
    */
   @SerializedName("exp")
   private long exp = 1231243L;
   @SerializedName("iat")
   private long iat = 1723777493L;

   public final DeviceData getData() {
      return this.data;
   }

   public final long getExp() {
      return this.exp;
   }

   public final long getIat() {
      return this.iat;
   }

   public final void setData(DeviceData data) {
      this.data = data;
   }

   public final void setExp(long exp) {
      this.exp = exp;
   }

   public final void setIat(long iat) {
      this.iat = iat;
   }
}
