/*
 * Holds the title for one navigation drawer row, set after construction.
 */
package app.models;

public class NavItem {


    private String title;

    public NavItem() {

    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
