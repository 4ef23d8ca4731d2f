package app.svg2;

import java.util.ArrayList;

import app.xml.AttributeParser;
import app.xml.XmlElement;

public class SvgRadialGradient extends SvgGradient {

    private static AttributeParser parser = new AttributeParser();

    public float cx, cy, fx, fy, radius;
    public float transformedCx, transformedCy, transformedFx, transformedFy, transformedRadius;


    public SvgRadialGradient(){
        super();

        // Reassigns the static parser, which every instance shares.
        parser = new AttributeParser();
        this.href = "";
        this.transform = new Transform();
        this.stops = new ArrayList();
    }

    @Override
    public void parseAttributes(XmlElement e){
        super.parseAttributes(e);

        cx = parser.findFloat(" cx=", e.attributes, 0);
        cy = parser.findFloat(" cy=", e.attributes, 0);
        // A missing focal point is the centre; other missing values, including r, default to 0.
        fx = parser.findFloat(" fx=", e.attributes, cx);
        fy = parser.findFloat(" fy=", e.attributes, cy);
        radius = parser.findFloat(" r=", e.attributes, 0);

        computeTransformedPoints();
    }

    protected void computeTransformedPoints(){

        if(this.transform != null) {
            float[] result = new float[6];

            // The radius is the transformed length of a step r along x from the centre, so a
            // translation or an x skew leaves it as is.
            transform.transformPoints(new float[]{cx, cy, fx, fy, cx + radius, cy},
                                        result, 0);

            transformedCx = result[0];
            transformedCy = result[1];
            transformedFx = result[2];
            transformedFy = result[3];
            transformedRadius = (float) Math.hypot(result[4] - result[0], result[5] - result[1]);
        } else {
            transformedCx = cx;
            transformedCy = cy;
            transformedFx = fx;
            transformedFy = fy;
            transformedRadius = radius;
        }
    }

}
