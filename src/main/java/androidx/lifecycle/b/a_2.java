package androidx.lifecycle.b;

/**
 * Resource id constant; the value must match the packaged resources.
 */
public final class a_2 {
  public static final class a_3 {
    public static final int view_tree_view_model_store_owner = 2131297812;
  }
}
