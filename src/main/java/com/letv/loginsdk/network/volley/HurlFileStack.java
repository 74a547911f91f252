package com.letv.loginsdk.network.volley;

/**
 * An HTTP stack for file transfers; the network answers its requests with the status text
 * alone.
 */
public class HurlFileStack extends HurlStack {
}
