package app.support;

public enum SpacesRegion {
    SFO {
        @Override
        public String endpoint() {
            // The setting S3_ENDPOINT (system property, else environment) points the store elsewhere
            String setting = System.getProperty("S3_ENDPOINT", System.getenv("S3_ENDPOINT"));
            return setting != null ? setting : "https://sfo2.digitaloceanspaces.com";
        }
    };

    public abstract String endpoint();
}
