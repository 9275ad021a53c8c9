/*
 * Declares a class with a string name accessor and an integer version accessor.
 */
package app.client.core;

public class ClientInfo {
     public String getName() {
         throw null;
     }

     public int getVersion() {
         throw null;
     }
}
