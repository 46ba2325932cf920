package annotation;

/**
 * Outcome of deleting annotations from a page: how many were removed, and whether the page
 * changed.
 */
public final class DeleteResult {
  public final int deleted;
  public final boolean changed;

  public DeleteResult(int deleted, boolean changed) {
    this.deleted = deleted;
    this.changed = changed;
  }
}
