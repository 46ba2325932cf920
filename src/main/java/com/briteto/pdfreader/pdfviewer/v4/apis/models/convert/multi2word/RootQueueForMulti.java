/*
 * Gson wrapper mapping the JSON key "data" to a DataResultQueueForMulti; when the key is absent,
 * getData returns null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.multi2word;

import com.google.gson.annotations.SerializedName;

public final class RootQueueForMulti {
   @SerializedName("data")
   private DataResultQueueForMulti data;

   public final DataResultQueueForMulti getData() {
      return this.data;
   }

   public final void setData(DataResultQueueForMulti data) {
      this.data = data;
   }
}
