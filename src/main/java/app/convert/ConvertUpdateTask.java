/*
 * Runnable that either publishes a conversion task into the helper's current-task LiveData or
 * starts watching that task's WorkManager record by its id.
 */
package app.convert;

import app.dispatch.AppHelper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.work.WorkManager;

import java.util.UUID;

import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;

public final class ConvertUpdateTask implements Runnable {
   // 1 starts observing the task's work state, any other value publishes the task.
   public final int kind;
   public final AppHelper owner;
   public final ConvertSpec task;

   public ConvertUpdateTask(AppHelper owner, ConvertSpec task, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.task = task;
   }

   public final void run() {
      switch(this.kind) {
      // Kind 0 and the default branch do the same thing: they publish the task, which may be null,
      // as the helper's current task.
      case 0:
         ((MutableLiveData)this.owner.fourth).setValue(this.task);
         return;
      case 1:
         ConvertSpec current = this.task;
         // A null task under kind 1 does nothing, and the break leaves the switch without
         // publishing anything.
         if (current != null) {
            AppHelper helper = this.owner;
            // The stored uuid string must parse, or UUID.fromString throws
            // IllegalArgumentException. The LiveData is handed to the observer so that it can
            // unregister itself when the work finishes.
            MediatorLiveData liveData = (MediatorLiveData)((WorkManager)helper.second).getWorkInfoByIdLiveData(UUID.fromString(current.getUuid()));
            // observeForever needs no lifecycle owner. Like setValue, it has to be called on the
            // main thread.
            liveData.observeForever(new ConvertStateObserver(helper, current, liveData));
            return;
         }
         break;
      default:
         ((MutableLiveData)this.owner.fourth).setValue(this.task);
      }

   }
}
