package unnamed;

/**
 * One meaning entry of com/zensavan/api/error/Words (its lists jin and fan), known by its id.
 */
public final class Secret {
    public final int id;

    public Secret(int id) {
        this.id = id;
    }
}
