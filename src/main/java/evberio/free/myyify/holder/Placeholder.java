package evberio.free.myyify.holder;

/**
 * Marker type without any state.
 */
public class Placeholder {
}
