/*
 * Gson wrapper whose single field maps the JSON key "data" to a DataResultQueueGeneral; a missing
 * key leaves it null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word;

import com.google.gson.annotations.SerializedName;

public final class RootQueueGeneral {
   @SerializedName("data")
   private DataResultQueueGeneral data;

   public final DataResultQueueGeneral getData() {
      return this.data;
   }

   public final void setData(DataResultQueueGeneral data) {
      this.data = data;
   }
}
