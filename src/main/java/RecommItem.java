/**
 * A node of the recommendation tree: the root (value: list version), a group (value: its name)
 * or an entry (name, value: intro, url).
 */
public final class RecommItem {

    public String name;
    public String value;
    public String url;
    public RecommItem[] items;
}
