package androidx.lifecycle;

/**
 * Stand-in for the app's minified subclass of MutableLiveData, under the name the first commit uses:
 * b(value) sets the value.
 */
public class r<T> extends MutableLiveData<T> {

	public void b(T value) {
		setValue(value);
	}
}
