// Stand-in for the payment SDK's isAgentVerified.ActivityLoader, which the dynamic-QR screen holds
// in a field and never calls: a plain object.
package isAgentVerified;

public class ActivityLoader
{
    public ActivityLoader()
    {
    }
}
