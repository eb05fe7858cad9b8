/*
 * Uploads one deposit item's amount and, depending on the operation type, its front and/or back
 * check images to the server as a multipart POST, then reads the XML reply to fill the item's
 * error lists and CAR amount. The constructor calls beginOperation on the NetworkManager
 * singleton, and run() calls endOperation in its finally block, so each instance is meant to be
 * run exactly once. run() checks state, builds and sends the request, verifies the certificate and
 * passes the response to the inner ResponseHandler. Every outcome ends with removeOperation and,
 * on success or connection failure, model.onItemUpdated before the optional callback.
 */
package com.alvetec.rdcframework.network;

import common.Credentials;
import common.ErrorCodes;

import com.alvetec.rdcframework.model.DepositItem;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.model.DepositSession;

import http.MultipartWriter;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Scanner;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DepositItemUpdateOperation implements Runnable {

    public final DepositModel model = DepositModel.getInstance();
    public final DepositSession deposit;
    public final DepositItem item;
    public final RDCDepositItemUpdateOperationType type;
    public final NetworkManager.Callback callback;
    public final UUID operationId;

    public DepositItemUpdateOperation(DepositSession deposit, DepositItem item, RDCDepositItemUpdateOperationType type, UUID operationId, NetworkManager.Callback callback) {
        super();
        this.deposit = deposit;
        // A new DepositItem built from the caller's fields; the parser and the error paths below
        // write to this instance, and it is the one passed to model.onItemUpdated.
        this.item = new DepositItem(item.getDepositId(), item.getItemId(), item.getAmount(), item.getCarAmount(), item.getFrontErrors(), item.getBackErrors(), item.getFrontImage(), item.getBackImage(), item.getStatus(), item.getCreated(), item.getModified(), item.getSequence());
        this.type = type;
        this.callback = callback;
        this.operationId = operationId;
        // Paired with endOperation in run's finally, which also runs on every early return inside
        // run.
        NetworkManager.getInstance().beginOperation();
    }

    /**
     * SAX handler that gathers the text of each element and interprets it in endElement, writing
     * errors into the outer item.
     */
    public class ResponseHandler extends DefaultHandler {
        public XMLReader reader;
        public StringBuilder text;

        public String elementName;
        public String currentElement;

        public ResponseHandler() {
            super();
            try {
                SAXParserFactory spf = SAXParserFactory.newInstance();
                // Namespace awareness makes the parser fill localName, which every check in
                // endElement compares against.
                spf.setNamespaceAware(true);
                SAXParser sp = spf.newSAXParser();

                reader = sp.getXMLReader();
                // external entities are not needed to read the response
                try {
                    // If the parser rejects these features the error is only printed and parsing
                    // still goes ahead.
                    reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reader.setContentHandler(this);

                text = new StringBuilder(2048);

                elementName = null;

            } catch (Exception e) {
                // If setup fails here, reader can be left null, and the later parse call fails
                // inside its own try and records a front SystemError.
                e.printStackTrace();
            }

        }

        public void parse(InputStream input) {
            try {
                if (model.debug) {
                    // The \A delimiter reads the whole stream as one token, and an empty reply
                    // becomes an empty string, which then fails to parse.
                    Scanner s = new Scanner(input, "UTF-8").useDelimiter("\\A");
                    StringBuilder resultText = new StringBuilder(s.hasNext() ? s.next() : "");

                    input.close();

                    String result = resultText.toString();
                    reader.parse(new InputSource(new StringReader(result)));
                } else {
                    reader.parse(new InputSource(input));
                }
            } catch (Exception e) {
                // Any read or parse failure is recorded as a front SystemError whatever the
                // operation type, including BACKIMAGEONLY.
                item.addFrontError("SystemError");
                e.printStackTrace();
            }
        }


        @Override
        public void startDocument() throws SAXException {
            // Only the sides being resent lose their old errors, so after parsing they hold just
            // what this reply reports; AMOUNTONLY keeps both lists except the DupSuspectUsability
            // front entry.
            currentElement = null;
            text.setLength(0);

            if (type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL)
                item.clearFrontErrors();

            if (type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL)
                item.clearBackErrors();

            if (type == RDCDepositItemUpdateOperationType.AMOUNTONLY) {
                item.frontErrors.remove("DupSuspectUsability");
            }
        }

        @Override
        public void endDocument() throws SAXException {

        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            currentElement = localName;
            // Text is restarted at each opening tag, so an element's text is only what follows its
            // own start tag.
            text.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            try {
                // Checks run in this order: CARMismatch is skipped, then any element whose text is
                // Failed, then the passing texts, then CARAmount, then the four system elements.
                // Because the Failed test comes first, it decides the case before the element name
                // is looked at.
                if (localName.equals("CARMismatch")) {
                    // ignore
                    return;
                } else if (text.toString().equals("Failed")) {
                    // AMOUNTONLY uses the front code table, so a failed check reported for an
                    // amount-only update lands in the front error list.
                    switch (type) {
                        case FRONTIMAGEONLY:
                        case ALL:
                        case AMOUNTONLY:
                            if (ErrorCodes.frontCodes.containsKey(localName))
                                item.addFrontError(localName);
                            break;
                        case BACKIMAGEONLY:
                            if (ErrorCodes.backCodes.containsKey(localName)) {
                                // For example, EndorsementUsability with text Failed on a
                                // BACKIMAGEONLY update is recorded only when
                                // model.endorsementValidation is true.
                                if (localName.equals("EndorsementUsability")) {
                                    if (!model.endorsementValidation)
                                        break;
                                }
                                item.addBackError(localName);
                            }
                            break;
                    }
                    return;

                } else if (text.toString().equals("OK") || text.toString().equals("Passed") || text.toString().equals("Not Tested")) {
                    // ignore
                    return;
                } else if (localName.equals("CARAmount")) {
                    // A text that is not a number throws here; the catch below prints it and the
                    // element is otherwise ignored.
                    item.setCarAmount(Double.parseDouble(text.toString()));
                    // An item sent with amount 0 takes the read amount, e.g. CARAmount text 125.50
                    // sets both CAR amount and amount to 125.5 before the model is updated.
                    if (item.getAmount() == 0)
                        item.setAmount(item.getCarAmount());
                    model.updateItem(item);
                } else if (localName.equals("LoginValidation") || localName.equals("InputValidation") || localName.equals("SystemError") || localName.equals("PreProcessing")) {
                    if (type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                        item.addFrontError("SystemError");
                    } else if (type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY) {
                        item.addBackError("SystemError");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The early returns above skip these two lines, so after them text keeps collecting
            // until the next startElement clears it.
            currentElement = null;
            // reset the text
            text.setLength(0);

        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // Characters outside a started element, such as whitespace after a handled closing
            // tag, are dropped.
            if (currentElement != null) {
                text.append(ch, start, length);
            }
        }
    }

    @Override
    public void run() {
        NetworkManager m = NetworkManager.getInstance();
        try {
            if (model.debug)
                String.format("DepositItemUpdateOperation: start #%d", item.getItemId());

            // Each failed precondition below follows the same steps: remove the operation, report
            // failure to the callback if any, return.
            Credentials authentication = model.getCredentials().getValue();
            if (authentication == null) {
                m.removeOperation(operationId);
                if (callback != null)
                    callback.onFailure(new Exception("Invalid state"));
                return;
            }

            // The item can only be posted into a deposit that has a positive server id and by a
            // registered user with valid credentials.
            if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !authentication.isValid() || deposit.current.getId() <= 0) {
                m.removeOperation(operationId);
                if (callback != null)
                    callback.onFailure(new Exception("Invalid state"));
                return;
            }

            // Thread.interrupted also clears the interrupt flag while it checks it.
            if (Thread.interrupted()) {
                m.removeOperation(operationId);
                if (callback != null)
                    callback.onFailure(new Exception("Thread interrupted"));
                return;
            }

            String boundary = MultipartWriter.createBoundary();

            // The endpoint is the server base URL and the configured path joined by a slash.
            String postURL = String.format("%s/%s", model.serverUrl, model.getSetting("RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE"));
            URL url = new URL(postURL);
            URLConnection connection = MultipartWriter.openConnection(url);
            connection.setRequestProperty("Content-Type", MultipartWriter.contentType(boundary));

            OutputStream output = connection.getOutputStream();
            MultipartWriter builder = new MultipartWriter(output, boundary);
            // The credential fields and MAC are sent in every request, ahead of the item fields.
            builder.addField("requestor", authentication.requestor);
            builder.addField("session", authentication.session);
            builder.addField("timestamp", Long.toString(authentication.timestamp));
            builder.addField("routing", authentication.routing);
            builder.addField("member", authentication.member);
            builder.addField("account", authentication.account);
            builder.addField("MAC", authentication.mac);

            builder.addField("deposit_id", String.format(Locale.US, "%d", deposit.current.getId()));
            builder.addField("item_id", String.format(Locale.US, "%d", item.getItemId()));
            // Locale.US keeps a dot as the decimal separator on any device, e.g. 125.5 is sent as
            // 125.50.
            builder.addField("amount", String.format(Locale.US, "%.2f", item.getAmount()));

            if (type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                builder.addFile("image", "image/png", "front.png", model.getImageData(item, DepositItem.RDCImageType.FRONTBW));
                builder.addFile("imageColor", "image/jpeg", "front_color.jpg", model.getImageData(item, DepositItem.RDCImageType.FRONTCOLOR));
            }
            if (type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY || type == RDCDepositItemUpdateOperationType.ALL) {
                builder.addFile("imageBack", "image/png", "back.png", model.getImageData(item, DepositItem.RDCImageType.BACKBW));
                // The colour back image is added only when no back colour mode is set, i.e.
                // backColorMode is null or empty.
                if (model.backColorMode == null || model.backColorMode.equals("")) {
                    builder.addFile("imageColorBack", "image/jpeg", "back_color.jpg", model.getImageData(item, DepositItem.RDCImageType.BACKCOLOR));
                }
                // The rear endorsement value accompanies every request that carries the back
                // image.
                builder.addField("iurearendorsement", String.format(Locale.US, "%d", model.rearEndorsement.getValue()));
            }

            // The multipart body is finished and the output closed before connect and the response
            // read.
            builder.finish();

            builder.close();

            if (model.debug)
                String.format("DepositItemUpdateOperation: connect %s", connection.getURL().toString());
            connection.connect();

            // The cast throws for a non-HTTPS connection, and that exception is handled by the
            // catch below as a connection error.
            if (!NetworkManager.getInstance().verifyCertificate((HttpsURLConnection) connection)) {
                m.removeOperation(operationId);
                if (callback != null)
                    callback.onFailure(new Exception("Certificate pinning error"));
                return;
            }
            InputStream input = connection.getInputStream();

            if (model.debug)
                String.format("DepositItemUpdateOperation: post %s", connection.getURL().toString());

            ResponseHandler handler = new ResponseHandler();
            // Parse problems do not reach the catch below; they show up as item errors and the run
            // still counts as a success.
            handler.parse(input);

            connection.getInputStream().close();

            m.removeOperation(operationId);

            // The model is told of the update before the callback runs, so callers see the item's
            // new error state.
            model.onItemUpdated(item, type);

            if (callback != null)
                callback.onSuccess();

        } catch (Exception e) {
            e.printStackTrace();
            m.removeOperation(operationId);

            // AMOUNTONLY adds no ConnectionError; it is reported only through onItemUpdated and
            // the callback's exception.
            switch (type) {
                case FRONTIMAGEONLY:
                    item.addFrontError("ConnectionError");
                    break;

                case BACKIMAGEONLY:
                    item.addBackError("ConnectionError");
                    break;

                case ALL:
                    item.addFrontError("ConnectionError");
                    item.addBackError("ConnectionError");
                    break;
            }

            model.onItemUpdated(item, type);

            if (callback != null)
                callback.onFailure(e);
        } finally {
            m.endOperation();
        }
    }

    /**
     * Chooses which images are uploaded, which error lists are cleared before parsing, and which
     * list failed checks go to.
     */
    public enum RDCDepositItemUpdateOperationType {
        FRONTIMAGEONLY,
        BACKIMAGEONLY,
        AMOUNTONLY,
        ALL
    }
 }
