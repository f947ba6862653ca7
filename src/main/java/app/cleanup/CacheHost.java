/*
 * Declares no methods; CleanupController implements it and takes one when constructed.
 */
package app.cleanup;

public interface CacheHost {

}
