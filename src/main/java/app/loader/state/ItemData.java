/*
 * Plain holder for one notice: three strings and four ints, each stored by its setter and returned
 * unchanged by its getter. The getter comments give what each field holds, and the parser that
 * fills it decides the values.
 */
package app.loader.state;

/** One server notice of {@link NoticeDialog}: its texts, display mode, button kind and order. */
public class ItemData {
    private String title;
    private String url;
    private String label;
    /**
     * Set by setId and read back only through getSortOrder.
     */
    private int id;
    private int total;
    private int status;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The notice's text. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The notice's heading. */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The id the notices are ordered by (highest first). */
    public int getSortOrder() {
        return id;
    }

    /** The button: 1 quits the app, 2 moves on to the next notice. */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /** For display mode 1003: how many times the notice is shown. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The display mode: 1001 once, 1002 once a day, 1003 a number of times. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
