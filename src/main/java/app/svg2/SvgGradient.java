/*
 * Base for gradient definitions read from an XML element. It reads the id, the href link with its
 * '#' removed, an optional gradientTransform, and one GradientStop for each direct 'stop' child,
 * kept in document order. Subclasses call this first and then read their own geometry, and
 * SvgPaintFactory turns the stops into color and position arrays.
 */
package app.svg2;

import java.util.ArrayList;
import java.util.List;

import app.xml.AttributeParser;
import app.xml.XmlElement;

public abstract class SvgGradient {
    private static AttributeParser parser = new AttributeParser();

    public String id;
    public List stops;
    public Transform transform;

    public String href;

    public SvgGradient() {
        stops = new ArrayList();
        transform = new Transform();
    }

    public void parseAttributes(XmlElement e){
        this.id = parser.findAttribute("id=", e.attributes);
        // A missing href becomes an empty string, which SvgPaintFactory treats as no link.
        this.href = parser.findAttributeOr(SvgConstants.XLINK_HREF_PREFIX, e.attributes, "").replace("#", "");

        String transformString = parser.findAttribute(" gradientTransform=", e.attributes);
        if(transformString != null && !transformString.isEmpty()){
            this.transform = new Transform(transformString);
        }

        if(e.children != null && e.children.size() > 0) {
            for(XmlElement stopElement : e.children) {
                if(stopElement.name.equals("stop")) {
                    GradientStop stop = new GradientStop();
                    stop.parse(stopElement);
                    this.stops.add(stop);
                }
            }
        }
    }
}
