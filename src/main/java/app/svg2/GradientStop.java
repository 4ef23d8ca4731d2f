/*
 * Reads one gradient stop element's color and offset from its attribute text, turning the
 * stop-color and stop-opacity values into an ARGB int through Color.parseColor.
 */
package app.svg2;

import android.graphics.Color;
import app.xml.AttributeParser;
import app.xml.XmlElement;

public class GradientStop {
  public int color = 0xFF00FF00;
  public float offset = 0.0f;

  private String colorSpec; // built from stop-color and stop-opacity

  public void parse(XmlElement stop) {
    colorSpec = parser.getColorSpec("stop-color:", "stop-opacity:", stop.attributes);
    color = Color.parseColor(colorSpec);
    offset = parser.findFloat(" offset=", stop.attributes, 0);
  }

  private static AttributeParser parser = new AttributeParser();


}
