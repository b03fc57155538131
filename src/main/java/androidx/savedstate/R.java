package androidx.savedstate;

/**
 * Resource id constant; the value must match the packaged resources.
 */
public final class R {
  public static final class id {
    public static final int view_tree_saved_state_registry_owner = 2131297811;
  }
}
