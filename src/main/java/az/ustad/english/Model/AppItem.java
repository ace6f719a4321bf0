/*
 * Plain data holder for one app entry: icon URL, link, name, description and package name.
 */
package az.ustad.english.Model;

public class AppItem {

    public String IconUrl;
    public String Url;
    public String Name;
    public String Description;
    public String PackageName;
}
