/*
 * Listens to a RecyclerView adapter and reacts to data changes in one of two ways chosen by kind.
 * Kind 0 rechecks the empty state of a RecyclerViewEmptySupport only when the item count can
 * change. Any other kind invokes a callback on every change.
 */
package app.print;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.Utils.RecyclerViewEmptySupport;

import kotlin.jvm.functions.Function0;

public final class AdapterDataObserver extends RecyclerView.AdapterDataObserver {
   // 0: refreshes the empty view of a RecyclerViewEmptySupport, otherwise invokes a callback.
   public final int kind;
   /**
    * It must be a RecyclerViewEmptySupport for kind 0 and a Function0 otherwise, or the casts
    * throw ClassCastException.
    */
   public final Object target;

   public AdapterDataObserver(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   /**
    * A full data change can change the count, so kind 0 rechecks emptiness here.
    */
   public final void onChanged() {
      switch(this.kind) {
      case 0:
         ((RecyclerViewEmptySupport)this.target).checkIfEmpty();
         return;
      default:
         ((Function0)this.target).invoke();
      }
   }

   /**
    * A range change keeps the item count, so kind 0 leaves the empty view as it is.
    */
   public final void onItemRangeChanged(int positionStart, int itemCount) {
      switch(this.kind) {
      case 0:
         return;
      default:
         ((Function0)this.target).invoke();
      }
   }

   /**
    * Both branches defer to the base class, whose payload version calls onItemRangeChanged(int,
    * int). This means the callback still runs for non-zero kinds.
    */
   public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      switch(this.kind) {
      case 0:
         super.onItemRangeChanged(positionStart, itemCount, payload);
         return;
      default:
         super.onItemRangeChanged(positionStart, itemCount, payload);
      }
   }

   /**
    * An insertion changes the item count, so kind 0 rechecks emptiness.
    */
   public final void onItemRangeInserted(int positionStart, int itemCount) {
      switch(this.kind) {
      case 0:
         ((RecyclerViewEmptySupport)this.target).checkIfEmpty();
         return;
      default:
         ((Function0)this.target).invoke();
      }
   }

   /**
    * A move keeps the item count, so kind 0 ignores it.
    */
   public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      switch(this.kind) {
      case 0:
         return;
      default:
         ((Function0)this.target).invoke();
      }
   }

   /**
    * A removal can empty the list, so kind 0 rechecks emptiness.
    */
   public final void onItemRangeRemoved(int positionStart, int itemCount) {
      switch(this.kind) {
      case 0:
         ((RecyclerViewEmptySupport)this.target).checkIfEmpty();
         return;
      default:
         ((Function0)this.target).invoke();
      }
   }
}
