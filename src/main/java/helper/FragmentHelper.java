package helper;

/** Made by the text panel when it is created; it holds no state of its own. */
public class FragmentHelper {
}
