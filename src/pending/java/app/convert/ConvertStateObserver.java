package app.convert;

import app.dispatch.AppHelper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.briteto.pdfreader.pdfviewer.App;

import e3.i0_2;
import e3.j0_2;

import events.ConvertSucceededEvent;

import java.io.File;

import pdf.files.UpdatedFile;

import tasks2.ConversionTask;

/**
 * Mirrors work state changes into the conversion task until the work finishes.
 */
public final class ConvertStateObserver implements Observer {
   public final AppHelper owner;
   public final ConversionTask task;
   public final MediatorLiveData liveData;

   public ConvertStateObserver(AppHelper owner, ConversionTask task, MediatorLiveData liveData) {
      this.owner = owner;
      this.task = task;
      this.liveData = liveData;
   }

   public final void onChanged(Object value) {
      j0_2 info = (j0_2)value;
      if (info != null) {
         i0_2 state = info.b;
         // Repeated emissions of the same state are ignored, so each event is logged once per
         // transition.
         if (this.task.state != state) {
            ConversionTask current = this.task;
            current.state = state;
            AppHelper helper = this.owner;
            helper.updateAndNotify(current);
            if (state == i0_2.SUCCEEDED) {
               App.logEvent("convert_success");
               String outputPath = this.task.outputPath;
               // File events are posted only when an output path is known.
               if (outputPath != null) {
                  j70.d_2.b().f(new UpdatedFile(new File(outputPath)));
                  j70.d_2.b().f(new ConvertSucceededEvent());
               }
            } else if (state == i0_2.FAILED) {
               App.logEvent("convert_failed");
            }

            // Clears the published task, detaches this observer and only then enqueues further
            // convert work.
            if (state.isFinished()) {
               ((MutableLiveData)helper.spec).setValue(null);
               this.liveData.removeObserver(this);
               helper.enqueueConvertWork();
            }

         }
      }
   }
}
