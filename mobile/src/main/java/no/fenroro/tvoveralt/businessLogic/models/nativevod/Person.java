/*
 * Entry in AssetDetail's director or actor lists; characterName holds a role name.
 */
package no.fenroro.tvoveralt.businessLogic.models.nativevod;

public class Person {
    public int personId;
    public String name;
    public String characterName;

    public Person() {}

    @Override
    public String toString()
    {
        return String.format("Person(personId=%s, name=%s, characterName=%s)", personId, name, characterName);
    }
}
