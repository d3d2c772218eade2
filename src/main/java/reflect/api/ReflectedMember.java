package reflect.api;

/** Marker for reflected members; callers use no members of it. */
public interface ReflectedMember {
}
