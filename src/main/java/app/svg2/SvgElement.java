/*
 * Base for drawable SVG nodes: it parses the id, the condition values and the transform from one
 * raw attribute string, and it keeps the child list. effectiveTransform starts as a fresh
 * Transform and is replaced only by a parsed transform that reports itself valid. getTransform
 * returns effectiveTransform, so groups link their children through it. Subclasses call this parse
 * first and then read their own attributes.
 */
package app.svg2;

import java.util.ArrayList;
import java.util.Locale;

import app.xml.AttributeParser;

public abstract class SvgElement implements SvgNode {
    /**
     * Fixed US locale, so numbers formatted with it, as in SvgPath.toString, use a dot for
     * decimals.
     */
    public static final Locale LOCALE = new Locale("en", "US");

    protected  boolean   parsed;
    protected  ArrayList children;
    protected  Transform transform;
    protected  boolean   visible = true;
    public     String    id;
    protected  int       condMin;
    protected  int       condMax;
    protected  int       condType;
    protected  AttributeParser parser = new AttributeParser();
    protected  Transform effectiveTransform = new Transform();

    public String transformString;

    @Override
    public Transform getTransform(){
        return effectiveTransform;
    }

    @Override
    public void parseAttributes(String attributes){
        this.id = parser.findAttribute("id=", attributes);

        // Missing condition values default to 0, 100 and 0. A non-numeric value throws, which
        // skips the remaining attributes and does not set parsed.
        try {
            String minStr = parser.findAttribute("condMin=", attributes);
            if(minStr != null)
                condMin = Integer.parseInt(minStr);
            else
                condMin = 0;

            String maxStr = parser.findAttribute("condMax=", attributes);
            if(maxStr != null)
                condMax = Integer.parseInt(maxStr);
            else
                condMax = 100;

            String typeStr = parser.findAttribute("condType=", attributes);
            if(typeStr != null)
                condType = Integer.parseInt(typeStr);
            else
                condType = 0;

            transformString = parser.findAttribute("transform=", attributes);
            // With no transform attribute, transform keeps whatever value it had.
            if(transformString != null)
                transform = new Transform(transformString);

            // use effectiveTransform for all operations, only a valid transform replaces it
            if(transform != null && transform.isValid()){
                effectiveTransform = transform;
            }

            this.parsed = true;
        } catch (Exception ex){
            System.out.printf("SVGUtil, parsing '%s' failed with ex: '%s'\n", "" + this.id, ex.getMessage());
        }
    }

    @Override
    public void setChildren(ArrayList children){
        // An existing list is refilled in place, so anything holding it sees the new children;
        // otherwise the given list itself is kept, not copied.
        if(this.children != null) {
            this.children.clear();
            this.children.addAll(children);
        } else {
            this.children = children;
        }
    }
}
