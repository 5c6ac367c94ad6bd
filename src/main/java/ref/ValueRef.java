package ref;

/** A slot holding one view, handed to listeners built before they need the view. */
public final class ValueRef {
    public Object value;
}
