/*
 * Linear gradient that, after the base attributes, reads x1, y1, x2 and y2 (each 0 when missing).
 * It maps both end points through the gradient transform into startX/startY and endX/endY, which
 * SvgPaintFactory passes to the Android shader.
 */
package app.svg2;

import java.util.ArrayList;

import app.xml.AttributeParser;
import app.xml.XmlElement;

public class SvgLinearGradient extends SvgGradient {
    private static AttributeParser parser = new AttributeParser();

    public float x1, x2, y1, y2;
    public float startX, endX, startY, endY;

    public SvgLinearGradient(){
        super();

        this.stops = new ArrayList();
        this.transform = new Transform();
    }

    @Override
    public void parseAttributes(XmlElement e){
        super.parseAttributes(e);

        x1 = parser.findFloat(" x1=", e.attributes, 0);
        x2 = parser.findFloat(" x2=", e.attributes, 0);
        y1 = parser.findFloat(" y1=", e.attributes, 0);
        y2 = parser.findFloat(" y2=", e.attributes, 0);

        computeTransformedPoints();
    }

    protected void computeTransformedPoints(){
        if(this.transform != null) {
            float[] result = new float[4];
            // Both points go in one array, so result holds the start at indices 0 and 1 and the
            // end at indices 2 and 3.
            transform.transformPoints(new float[]{x1, y1, x2, y2}, result, 0);

            startX = result[0];
            startY = result[1];
            endX = result[2];
            endY = result[3];
        } else {
            startX = x1;
            endX = x2;

            startY = y1;
            endY = y2;
        }
    }
}
