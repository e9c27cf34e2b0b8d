package app.support;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpacesRegion {
    SFO {
        @Override
        public String endpoint() {
            return "https://sfo2.digitaloceanspaces.com";
        }
    };

    public abstract String endpoint();

    public static EnumEntries getEntries() {
        return entries;
    }

    private static final EnumEntries entries;

    static {
        SpacesRegion[] regions = values();
        entries = EnumEntriesKt.enumEntries(regions);
    }
}
