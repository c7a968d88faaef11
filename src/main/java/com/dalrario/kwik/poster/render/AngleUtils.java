/*
 * Angle helpers for screen-space points: calculateAngle gives the direction of one point from
 * another in degrees, and calculateAngleDelta subtracts two such directions.
 */
package com.dalrario.kwik.poster.render;

public final class AngleUtils {

    public static double calculateAngle(float oX, float oY, float tX, float tY) {
        // Direction of (tX, tY) seen from (oX, oY) in degrees, [0, 360), y axis pointing down
        double angle = 0;

        // Example: with o=(0,0) and t=(1,-1), the target is up and to the right, so atan(1/1)
        // gives 45. Equal points, or a target straight to the right, leave the angle at 0.
        if (oX < tX) {
            if (oY > tY) {
                // 0 ~ 90 degree
                angle = Math.atan(1.0 * (oY - tY) / (tX - oX)) / Math.PI * 180;
            } else if (oY < tY) {
                // 270 ~ 360 degree
                angle = 360 - Math.atan(1.0 * (tY - oY) / (tX - oX)) / Math.PI * 180;
            }
        } else if (oX > tX){
            if (oY > tY) {
                // 90 ~ 180 degree
                angle = 180 - Math.atan(1.0 * (oY - tY) / (oX - tX)) / Math.PI * 180;
            } else if (oY < tY) {
                // 180 ~ 270 degree
                angle = 180 + Math.atan(1.0 * (tY - oY) / (oX - tX)) / Math.PI * 180;
            } else {
                angle = 180;
            }
        } else {
            if (oY > tY) {
                angle = 90;
            } else if (oY < tY) {
                angle = 270;
            }
        }

        return angle;
    }

    /**
     * Returns the change from the first segment's direction to the second with no wrap-around, so
     * the result lies in (-360, 360). Going from 350 to 10 degrees gives -340, not 20.
     */
    public static double calculateAngleDelta(float oX, float oY, float tX, float tY, float cX, float cY, float nX, float nY) {
        double originAngle = calculateAngle(oX, oY, tX, tY);
        double currentAngle = calculateAngle(cX, cY, nX, nY);
        return currentAngle - originAngle;
    }
}
