// Stand-in for the Play services sign-out callback holder: the API connection it signs out.
package callbacks;

public class ClientRef {
    public Object client;
}
