// Stand-in for the receipts SDK (Sensibill) web UI: no registry serves it.
package com.getsensibill.web.data;

/**
 * Why the receipts web UI asks its host to finish. The stand-in UI never asks, so it names no
 * reason.
 */
public enum UiFinishReason {
}
