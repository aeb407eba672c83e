// Stand-in for the bundled JSON library's field name annotation (gson's SerializedName) (only the members the bundled pieces call).
package unnamed;

public @interface FieldAlias {
    String value();

    String[] alternate();
}
