package com.welderex.wear;

/**
 * Holds configured texts, counts, a text source, a data provider and a label provider.
 */
public class SettingsHolder {
    /**
     * Supplies text on demand, unlike the fixed texts set below.
     */
    public static interface TextSource {
        public String getText();
    }

    // the configured texts
    private String title = "";
    /**
     * Texts default to empty strings and the setters store whatever is passed, including null.
     */
    private String subtitle = "";
    private String hint = "";
    private String footer = "";
    private String unit = "";

    // the configured counts and sources
    private int columnCount = 1;
    /**
     * Counts default to one row, one column and a page size of 7; no setter checks for zero or
     * negative values.
     */
    private int rowCount = 1;
    private int pageSize = 7;
    /**
     * Both sources stay null until set, so callers must handle a null getter result.
     */
    private TextSource textSource;
    private DataProvider dataSource;

    // the configured labels, empty by default
    private LabelProvider labels = new LabelProvider() {
        @Override
        public String getPrimary() {
            return "";
        }

        @Override
        public String getSecondary() {
            return "";
        }

        @Override
        public String getTertiary() {
            return "";
        }
    };

    public SettingsHolder() {
    }

    /**
     * Sets title text, empty string as default.
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets subtitle text, empty string as default.
     *
     * @param subtitle
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Sets hint text, empty string as default.
     *
     * @param hint
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Sets the text source, none by default.
     *
     * @param textSource
     */
    public void setTextSource(TextSource textSource) {
        this.textSource = textSource;
    }

    /**
     * Sets footer text, empty string as default.
     *
     * @param footer
     */
    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * Sets number of columns, default is one.
     *
     * @param columnCount
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Sets number of rows, default is one.
     *
     * @param rowCount
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }


    /**
     * Sets the page size, 7 as default.
     *
     * @param value
     *         the page size
     */
    public void setPageSize(int value) {
        this.pageSize = value;
    }

    /**
     * Configures the data provider.
     *
     * @param provider
     */
    public void setDataSource(DataProvider provider) {
        this.dataSource = provider;
    }

    /**
     * Configures the provider of the primary, secondary and tertiary labels.
     *
     * @param l the label provider
     */
    public void setLabels(LabelProvider l) {
        this.labels = l;
    }

    /**
     * Sets unit text, empty string as default.
     *
     * @param value
     */
    public void setUnit(String value) {
        this.unit = value;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getHint() {
        return hint;
    }

    public TextSource getTextSource() {
        return textSource;
    }

    public String getFooter() {
        return footer;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public DataProvider getDataSource() {
        return dataSource;
    }

    public LabelProvider getLabels() {
        return labels;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Supplies three label texts; the default instance above returns empty strings for all of
     * them.
     */
    public interface LabelProvider {
        public String getPrimary();

        public String getSecondary();

        public String getTertiary();
    }
}
