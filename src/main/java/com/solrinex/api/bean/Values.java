/*
 * Keeps a client's default values: a source label, a response format, a default ordering and the
 * current Session. The no-argument constructor presets the source label, the format "json" and the
 * order "date", and leaves the session null until setSession is called. Any of these values can be
 * replaced through its setter, including with null. equals and hashCode use all four fields with
 * null-safe checks.
 */
package com.solrinex.api.bean;

public class Values {

    private String source;
    private Session session;
    private String format;
    private String defaultOrder;

    /**
     * Two freshly built instances are equal, because they share these three defaults and both have
     * a null session.
     */
    public Values() {
        this.source = "Solrinex for Java";
        this.format = "json";
        this.defaultOrder = "date";
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDefaultOrder() {
        return defaultOrder;
    }

    public void setDefaultOrder(String defaultOrder) {
        this.defaultOrder = defaultOrder;
    }

    /**
     * The session comparison relies on Session.equals. When both sessions are null, the objects
     * can still be equal if the three strings match.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = true;
        if (this == o) {
            equal = true;
        } else if (!(o instanceof Values)) {
            equal = false;
        } else {
            Values values = (Values) o;
            if (defaultOrder != null ? !defaultOrder.equals(values.defaultOrder) : values.defaultOrder != null) {
                equal = false;
            } else if (format != null ? !format.equals(values.format) : values.format != null) {
                equal = false;
            } else if (session != null ? !session.equals(values.session) : values.session != null) {
                equal = false;
            } else if (source != null ? !source.equals(values.source) : values.source != null) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order source, format, order, session, with multiplier 31 and
        // a null counting as 0. The order differs from the order in equals, but both use the same
        // four fields, so equal objects hash equally.
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (defaultOrder != null ? defaultOrder.hashCode() : 0);
        result = 31 * result + (session != null ? session.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the session through its own toString, or "null" when it is not set.
        return "Values{" +
                "source='" + source + '\'' +
                ", format='" + format + '\'' +
                ", defaultOrder='" + defaultOrder + '\'' +
                ", session=" + session +
                '}';
    }
}
