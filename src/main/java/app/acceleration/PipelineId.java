/*
 * Value type naming a pipeline by namespace, name, client library name and client library version.
 * Equality accepts any PipelineIdentity whose four getters return equal strings. The hash combines
 * the same four strings, so equal ids hash alike and work as map keys.
 */
package app.acceleration;

public final class PipelineId extends PipelineIdentity {
    public final String namespace;
    public final String name;
    public final String clientLibraryName;
    public final String clientLibraryVersion;

    /**
     * No argument is checked. A null field makes equals, hashCode and toString throw
     * NullPointerException when they dereference it.
     */
    public PipelineId(
             String namespace,
             String name,
             String clientLibraryName,
             String clientLibraryVersion) {
        this.namespace = namespace;
        this.name = name;
        this.clientLibraryName = clientLibraryName;
        this.clientLibraryVersion = clientLibraryVersion;
    }

    @Override
    public final String clientLibraryName() {
        return this.clientLibraryName;
    }

    @Override
    public final String clientLibraryVersion() {
        return this.clientLibraryVersion;
    }

    @Override
    public final String name() {
        return this.name;
    }

    @Override
    public final String namespace() {
        return this.namespace;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PipelineIdentity) {
            PipelineIdentity pipelineIdentity = (PipelineIdentity) obj;
            // Fields are compared in order and stop at the first mismatch, with the version
            // compared last.
            if (namespace.equals(pipelineIdentity.namespace())
                    && name.equals(pipelineIdentity.name())
                    && clientLibraryName.equals(pipelineIdentity.clientLibraryName())) {
                return clientLibraryVersion.equals(pipelineIdentity.clientLibraryVersion());
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Xors in each field's hash, then multiplies by 1000003; int overflow wraps.
        return (((((namespace.hashCode() ^ 1000003) * 1000003)
                ^ name.hashCode())
                * 1000003)
                ^ clientLibraryName.hashCode())
                * 1000003
                ^ clientLibraryVersion.hashCode();
    }

    @Override
    public final String toString() {
        String str = namespace;
        String str2 = name;
        String str3 = clientLibraryName;
        String str4 = clientLibraryVersion;
        // The 72 extra characters are exactly the fixed labels, separators and braces, so the
        // builder never has to grow.
        StringBuilder sb = new StringBuilder(str.length() + 72 + str2.length() + str3.length() + str4.length());
        sb.append("PipelineId{namespace=");
        sb.append(str);
        sb.append(", name=");
        sb.append(str2);
        sb.append(", clientLibraryName=");
        sb.append(str3);
        sb.append(", clientLibraryVersion=");
        sb.append(str4);
        sb.append("}");
        return sb.toString();
    }
}
