package app.xml;

import java.util.ArrayList;

/**
 * One XML element: its tag name, its raw attribute text (leading whitespace kept) and its child elements.
 */
public class XmlElement {
    public String name;
    public String attributes;
    public ArrayList<XmlElement> children = new ArrayList<>();
}
