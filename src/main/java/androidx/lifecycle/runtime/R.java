package androidx.lifecycle.runtime;

/**
 * Resource id constant; the value must match the packaged resources.
 */
public final class R {
  public static final class id {
    public static final int view_tree_lifecycle_owner = 2131297810;
  }
}
