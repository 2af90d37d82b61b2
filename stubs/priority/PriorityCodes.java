// Stand-in for the event-upload library's priorities, stored as their ordinal.
package priority;

public enum PriorityCodes {
    DEFAULT, VERY_LOW, HIGHEST;

    public static PriorityCodes fromValue(int value) {
        return values()[value];
    }
}
