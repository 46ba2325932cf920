/*
 * Follows one conversion task's WorkManager state and saves each new state to the task record
 * through the helper. On success it logs an event and, if the task has an output path, posts an
 * updated-file event and a success event on the default EventBus; on failure it logs a failure
 * event. Once the state is finished, it clears the helper's current-task LiveData, detaches itself
 * from the LiveData it watches, and asks the helper to schedule the next conversion.
 */
package app.convert;

import app.dispatch.AppHelper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.briteto.pdfreader.pdfviewer.App;

import androidx.work.WorkInfo;

import events.ConvertSucceededEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import pdf.files.UpdatedFile;

import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;

public final class ConvertStateObserver implements Observer {
   public final AppHelper owner;
   public final ConvertSpec task;
   public final MediatorLiveData liveData;

   public ConvertStateObserver(AppHelper owner, ConvertSpec task, MediatorLiveData liveData) {
      this.owner = owner;
      this.task = task;
      this.liveData = liveData;
   }

   public final void onChanged(Object value) {
      WorkInfo info = (WorkInfo)value;
      // A null WorkInfo, which WorkManager emits when no work has that id, is ignored.
      if (info != null) {
         WorkInfo.State state = info.getState();
         // Repeated emissions of the same state are skipped, so the update and the events happen
         // once per state change.
         if (this.task.getState() != state) {
            ConvertSpec current = this.task;
            current.setState(state);
            AppHelper helper = this.owner;
            helper.updateItem(current);
            if (state == WorkInfo.State.SUCCEEDED) {
               App.logEvent("convert_success");
               String outputPath = this.task.getPathConverted();
               // Without an output path the success is still logged, but no file events are
               // posted.
               if (outputPath != null) {
                  EventBus.getDefault().post(new UpdatedFile(new File(outputPath)));
                  EventBus.getDefault().post(new ConvertSucceededEvent());
               }
            } else if (state == WorkInfo.State.FAILED) {
               App.logEvent("convert_failed");
            }

            // Finished covers SUCCEEDED, FAILED and CANCELLED, so a cancelled task is cleaned up
            // too, though it logs nothing.
            if (state.isFinished()) {
               ((MutableLiveData)helper.fourth).setValue(null);
               // The observer was added with observeForever, so it has to remove itself here or it
               // would stay attached after the work ends.
               this.liveData.removeObserver(this);
               helper.scheduleNextConversion();
            }

         }
      }
   }
}
