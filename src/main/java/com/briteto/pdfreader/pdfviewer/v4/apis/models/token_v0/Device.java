/*
 * Same shape as the Device model in the token package, but exp and iat start at zero, so JSON
 * lacking either key leaves that field at zero.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.token_v0;

import com.google.gson.annotations.SerializedName;

public final class Device {
   @SerializedName("data")
   private DeviceData data;
   @SerializedName("exp")
   private long exp;
   @SerializedName("iat")
   private long iat;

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
