/*
 * Turns an SVG path's 'd' data into drawable geometry. Parsing stores each command as a float
 * array holding a letter followed by absolute coordinates, resolving relative forms against the
 * end point of the previous command. It then appends a line back to the last move point.
 * applyTransform maps these commands through effectiveTransform into transformedCommands and
 * builds the Android Path. draw fills that Path with a gradient paint from the factory or with the
 * solid fill color. So parseAttributes must come before applyTransform, and applyTransform before
 * draw.
 */
package app.svg2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class SvgPath extends SvgElement {

    /**
     * Positions of x and y in the two-element point arrays that parsePoint fills.
     */
    private final int xIndex    = 0;
    private final int yIndex    = 1;


    // parsed commands in svg path coordinate system
    public  List commands;
    // commands transformed to match render coordinate system
    public  List transformedCommands;

    // letters that start a path command
    private char commandChars[];

    // rendered graphics path
    private Path path;

    // for commands M m L l H h V v Z z whoose parameters
    // depend on last point in path relative to which they calculate next point in path
    private float[] lastPoint;

    /**
     * An 'L' command to the first point of the latest move, appended once after parsing.
     */
    public float[] lastMove;

    // rendering stuff
    public  int    fillColor;
    /**
     * Gradient id taken from a url(#id) fill; it is resolved to fillPaint on the first draw and
     * reused after that.
     */
    public  String fillRef;
    public  Paint fillPaint;

    public SvgPath(){
        // Only these letters split commands, so a letter such as 'e' in '1e-5' stays inside its
        // number.
        commandChars = new char[] {'l','c','q', 'h', 'v', 'm','z','L','C','Q', 'H', 'V', 'M','Z'};

        commands = new ArrayList();
        transformedCommands = new ArrayList();
    }

    /**
     * Returns the text from startIndex up to the next command letter found by indexOfAny. A result
     * not past startIndex gives null, which ends parsing, so a command is returned only when
     * another command letter follows it.
     */
    private String nextCommand(String path, int startIndex){

        int nextCommand = this.parser.indexOfAny(path, startIndex, commandChars);

        if(nextCommand > startIndex){
            return path.substring(startIndex, nextCommand);
        } else
            return null;
    }

    /**
     * Commands are appended without clearing the list, so parsing twice doubles it. Example: 'M
     * 10,20 l 5,5 z' yields M(10,20) and L(15,25). At 'z' no later letter is found, so the loop
     * ends and the closing L(10,20) is added.
     */
    private void parseCommands(String path){
        int startIndex = 0;
        String commandStr = "";

        // parse one command at a time from path string
        // path should contain only the commands (no IDs, no other attributes)
        // commands are represented as strings in path with leading, and trailing spaces! (except the last one which doesn't have a trailing space)
        // in other words one command is : " command P[] " are some generic parameters

        while(commandStr != null) {
            commandStr = nextCommand(path, startIndex);

            if(commandStr != null) {

                // The switch uses the first character, so startIndex must sit on a command letter.
                // Any other first character adds nothing, but its text is still skipped.
                switch (commandStr.charAt(0)) {
                    case 'm':
                        parseMove(commandStr, true);
                        break;

                    case 'l':
                        parseLine(commandStr, true);
                        break;

                    case 'h':
                        parseHorizontal(commandStr, true);
                        break;

                    case 'v':
                        parseVertical(commandStr, true);
                        break;

                    case 'c':
                        parseCubic(commandStr, true);
                        break;

                    case 'q':
                        parseQuad(commandStr, true);
                        break;

                    case 'M':
                        parseMove(commandStr, false);
                        break;

                    case 'L':
                        parseLine(commandStr, false);
                        break;

                    case 'V':
                        parseVertical(commandStr, false);
                        break;

                    case 'H':
                        parseHorizontal(commandStr, false);
                        break;

                    case 'C':
                        parseCubic(commandStr, false);
                        break;

                    case 'Q':
                        parseQuad(commandStr, false);
                        break;

                    case 'z':
                        parseClose(commandStr, true);
                        break;

                    case 'Z':
                        parseClose(commandStr, false);
                        break;
                }

                // Advancing by the command's length puts startIndex on the next command letter.
                startIndex += commandStr.length();
            }
        }

        // close the path with a line back to the point of the last move
        if(this.lastMove != null)
            this.commands.add(this.lastMove);
    }

    private void parseCubic(String c, boolean relMove)
    {
        // substring(2) drops the letter and the space after it. split drops trailing empty
        // strings, so one trailing space leaves no empty token.
        String pointStrings[] = c.substring(2).split(" ");

        float point[] = new float[2];
        float control2[] = new float[2];
        float fin[] = new float[2];

        // Tokens are read in threes, one group per segment. A count that is not a multiple of
        // three throws ArrayIndexOutOfBoundsException, which parseAttributes catches; the segments
        // added so far are kept.
        for(int i = 0; i < pointStrings.length; i+=3){

            parsePoint(pointStrings[i],point);
            parsePoint(pointStrings[i+1],control2);
            parsePoint(pointStrings[i+2],fin);

            if(relMove){
                // The last point is reread for every segment, so each relative segment starts at
                // the previous one's end. Example: from (10,20), 'c 1,1 2,2 3,3 ' stores C 11,21
                // 12,22 13,23.
                this.lastPoint = getLastPoint();
                // last two values are the end point, all others are control points

                this.commands.add(new float[]{'C', point[xIndex] + this.lastPoint[0],
                        point[yIndex] + this.lastPoint[1],
                        control2[xIndex] + this.lastPoint[0],
                        control2[yIndex] + this.lastPoint[1],
                        fin[xIndex] + this.lastPoint[0],
                        fin[yIndex] + this.lastPoint[1]});

            } else {
                this.commands.add(new float[]{'C', point[xIndex], point[yIndex], control2[xIndex], control2[yIndex],fin[xIndex], fin[yIndex]});
            }
        }
    }

    private boolean parsePoint(String s, float result[]){

        int separatorPos = s.indexOf(",");

        if(separatorPos >= 0) {
            result[xIndex] = Float.parseFloat(s.substring(0, separatorPos));
            result[yIndex] = Float.parseFloat(s.substring(separatorPos+1));
        }

       // Without a comma, result keeps its previous values and false is returned, so such a token
       // repeats the previous point's coordinates.
       return (separatorPos >= 0);
   }

   private float[] getLastPoint(){
       // last item in path represents a command that creates last point in path, so:

       if(commands.size() > 0) {

           // This works because every stored command ends with its end point; for example, a
           // 7-float 'C' gives indices 5 and 6. An empty list gives the origin.
           float[] lastCommand = (float[]) commands.get(commands.size() - 1);

           // last created point is always at the end of the parameter array:
           return new float[]{lastCommand[lastCommand.length-2],
                              lastCommand[lastCommand.length-1]};

       } else {
           return new float[]{0,0};
       }
   }

    /**
     * Adds no command; the closing line comes from lastMove, which is appended at the end of
     * parseCommands.
     */
    public void parseClose(String str, boolean relative){
    }

    private Path buildPath(){
        Path trPath = new Path();

        // Parsing stores only 'M', 'L', 'C' and 'Q', all absolute. Arrays with other letters take
        // their own branch, and unlisted letters add nothing.
        for (float[] c : (List<float[]>)this.transformedCommands){
            switch((char)c[0]){

                case 'M':
                    trPath.moveTo(c[1], c[2]);
                    break;

                case 'L':
                    trPath.lineTo(c[1], c[2]);
                    break;

                case 'm':
                    trPath.rMoveTo(c[1], c[2]);
                    break;

                case 'l':
                    trPath.rLineTo(c[1], c[2]);
                    break;

                case 'z':
                case 'Z':
                    trPath.moveTo(c[1], c[2]);
                    break;

                case 'q':
                    trPath.rQuadTo(c[1], c[2], c[3], c[4]);
                    break;

                case 'c':
                    trPath.rCubicTo(c[1], c[2], c[3], c[4], c[5], c[6]);
                    break;

                case 'Q':
                    trPath.quadTo(c[1], c[2], c[3], c[4]);
                    break;

                case 'C':
                    trPath.cubicTo(c[1], c[2], c[3], c[4], c[5], c[6]);
                    break;

            }
        }

        return trPath;
    }

    private void parseHorizontal(String c, boolean relative){
        // Only the first number is used, and y stays at the last point. Example: from (10,20), 'h
        // 5' gives L(15,20) and 'H 5' gives L(5,20).
        String h = c.substring(2).split(" ")[0];
        //trims leading and trailing spaces

        float displacement = Float.parseFloat(h);

        this.lastPoint = getLastPoint();

        if(relative){
            this.commands.add(new float[]{'L', this.lastPoint[0] + displacement, this.lastPoint[1] + 0.0f});
        } else {
            this.commands.add(new float[]{'L', displacement, this.lastPoint[1]});
        }
    }

    private void parseLine(String c, boolean relative){
        String points[] = c.substring(2).split(" ");  //trims leading and trailing spaces

        float result[] = new float[2];

        // Each token is one point, and relative points chain: from (0,0), 'l 1,1 1,1' gives L(1,1)
        // then L(2,2).
        for(int i = 0; i < points.length; i++){

            parsePoint(points[i], result);

            if(relative){

                this.lastPoint = getLastPoint();
                this.commands.add(new float[]{'L', this.lastPoint[0] + result[xIndex],(this.lastPoint[1] + result[yIndex])});

            } else {

                this.commands.add(new float[]{'L', result[xIndex],result[yIndex]});

            }
        }
    }

    private void parseMove(String c, boolean relative){

        // if more then one destination point is defined in "d" argument of path, then each one additional is used as a source point for an
        // implicit lineTo() command with each next point
        String points[] = c.substring(2).split(" ");  //trims leading and trailing spaces

        float result[] = new float[2];

        for(int i = 0; i < points.length; i++){

            parsePoint(points[i], result);

             if(relative){

                 this.lastPoint = getLastPoint();

                 // Only the first point is a move and sets lastMove. Later points become lines,
                 // each relative one measured from the previous point.
                 if(i == 0) {

                     this.commands.add(new float[]{'M', this.lastPoint[0] + result[xIndex], this.lastPoint[1] + result[yIndex]});
                     lastMove = new float[] { 'L',this.lastPoint[0] + result[xIndex], this.lastPoint[1] + result[yIndex]};
                 }
                 else {
                     this.commands.add(new float[]{'L', this.lastPoint[0] + result[xIndex], this.lastPoint[1] + result[yIndex]});
                 }
            } else {

                 if(i == 0) {

                     this.commands.add(new float[]{'M', result[xIndex], result[yIndex]});
                     lastMove = new float[] { 'L',result[xIndex], result[yIndex]};
                 }
                 else {
                     this.commands.add(new float[]{'L', result[xIndex], result[yIndex]});
                 }
            }
        }
    }

    private void parseQuad(String c, boolean relative){

        String pointStrings[] = c.substring(2).split(" ");

        float point[] = new float[2];
        float endPoint[] = new float[2];

        // Tokens are read in pairs, a control point then an end point; when relative, both are
        // offset by the same last point.
        for(int i = 0; i < pointStrings.length; i+=2){

            parsePoint(pointStrings[i],point);
            parsePoint(pointStrings[i+1],endPoint);

            if(relative){
                this.lastPoint = getLastPoint();
                // first point is the control point, second one the end point

                this.commands.add(new float[]{'Q', point[xIndex] + this.lastPoint[0],
                        point[yIndex] + this.lastPoint[1],
                        endPoint[xIndex] + this.lastPoint[0],
                        endPoint[yIndex] + this.lastPoint[1]});

            } else {
                this.commands.add(new float[]{'Q', point[xIndex], point[yIndex], endPoint[xIndex], endPoint[yIndex]});
            }
        }
    }

    private void parseVertical(String c, boolean relative){
        // Only the first number is used, and x stays at the last point, so from (10,20) 'v 5'
        // gives L(10,25).
        String v = c.substring(2).split(" ")[0];   //trims leading and trailing spaces

        float displacement = Float.parseFloat(v);

        this.lastPoint = getLastPoint();

        if(relative){
            this.commands.add(new float[]{'L', this.lastPoint[0] + 0.0f, this.lastPoint[1] + displacement});
        } else {
            this.commands.add(new float[]{'L', this.lastPoint[0], displacement});
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, SvgPaintFactory paintFactory) {
        try {
            if (visible == false) return;

            // fillPaint is fetched once and kept; a path without a fill reference uses the solid
            // color.
            if(this.fillRef != null && !this.fillRef.isEmpty()) {
                if (this.fillPaint == null){
                    this.fillPaint = paintFactory.getPaint(this.fillRef);
                }
            }

            if (this.fillPaint != null) {
                canvas.drawPath(this.path, this.fillPaint);
            } else {
                // The solid color is written into the caller's shared paint, so it stays set on
                // that paint after this call.
                paint.setColor(this.fillColor);
                canvas.drawPath(this.path, paint);
            }
        } catch (Exception ex){
            System.out.printf("SVGUtil, drawing path '%s' failed with ex: '%s'\n", "" + this.id, ex.getMessage());
        }
    }

    @Override
    public void parseAttributes(String attributes){
        super.parseAttributes(attributes);

        try {
            String style = this.parser.findAttribute("style=", attributes);
            // A url(#id) fill becomes fillRef, so 'url(#grad1)' gives 'grad1'. Anything else goes
            // to Color.parseColor, which throws on an unknown color, so the catch is reached
            // before the path data is read.
            String fill = this.parser.findStyleValue("fill:", style);

            if (fill.contains("url")) {
                this.fillRef = fill.replace("url(#", "").replace(")", "");
            } else {
                this.fillColor = Color.parseColor(fill);
            }

            String pathDefinition = this.parser.findAttribute(" d=", attributes);
            parseCommands(pathDefinition);

            this.parsed = true;

        } catch (Exception ex){
            System.out.printf("SVGUtil, parsing path '%s' failed with ex: '%s'\n", "" + this.id, ex.getMessage());
        }
    }

    @Override
    public void applyTransform(){

        try {

            if (this.commands != null) {

                // trasnform each command so it gets ready to be drawn on screen
                this.transformedCommands.clear();
                // transformedCommands is rebuilt on every call, so repeated calls give one
                // transformed copy per command.
                for (float[] command : (List<float[]>) this.commands) {

                    float[] newCommand = new float[command.length];

                    this.transformedCommands.add(newCommand);

                    // The letter in slot 0 is copied from the source after the mapping, so it is
                    // kept whatever transformPoints wrote there.
                    this.effectiveTransform.transformPoints(command, newCommand, 1);

                    // copy command
                    newCommand[0] = command[0];
                }

            } else {
                System.out.printf("svgutil, trying to apply path transformation on NULL path!, id: %s \n", "" + this.id);
            }

        } catch (Exception ex){
            System.out.printf("svgutil, apply path transformation failed !, ex: %s \n", ex.getMessage());
        }

        // The Path is rebuilt even after a failure, from whatever commands were transformed.
        this.path = buildPath();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(100);

        sb.append("{");

        for (float[] command : (List<float[]>) this.transformedCommands) {

            // Letters print as their character codes, so 'M' prints as 77; only 3-float and
            // 7-float commands are listed.
            if(command.length == 3) {
                sb.append(String.format(LOCALE, "%.0f %.0f %.2f,", command[0], command[1], command[2]));
            }

            if(command.length == 7) {
                sb.append(String.format(LOCALE, "%.0f %.2f %.2f - %.2f %.2f - %.2f %.2f,",
                        command[0],
                        command[1],
                        command[2],
                        command[3],
                        command[4],
                        command[5],
                        command[6]));
            }
        }

        sb.append("}");

        return sb.toString();
    }
}
