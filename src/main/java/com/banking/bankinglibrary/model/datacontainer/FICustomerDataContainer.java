/*
 * Maps an FICustomer XML element onto a bean using Simple XML annotations. Unknown child elements
 * are skipped because the root is non-strict. The diCustomerType, institutionUserId and userType
 * elements are marked required, so Simple XML rejects a document that lacks any of them. The three
 * lists are read from wrapper elements named by @Path, and each starts as an empty ArrayList. The
 * only derived value is isShowSecondaryDisclosure, which reads the first channel entry's user
 * status.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Person;
import com.banking.bankinglibrary.model.datacontainer.config.ChannelInfo;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * This container holds data of <code>FiCustomer</code> object in an user session
 */
@Root(name = "FICustomer", strict = false)
public class FICustomerDataContainer extends BaseDataContainer {
    @Element(name = "name", required = false)
    private String mName;

    @Element(name = "person", required = false)
    private Person mPerson = null;

    /**
     * Required, like institutionUserId and userType below; a response missing this element fails
     * to deserialize instead of leaving the field null.
     */
    @Element(name = "diCustomerType", required = true)
    private String mDICustomerType;

    @Element(name = "institutionUserId", required = true)
    private String mInstitutionUserId;

    @Element(name = "userType", required = true)
    private String mUserType;

    /**
     * Read from the segmentId child nested inside a segment wrapper element, not from a direct
     * child of FICustomer.
     */
    @Element(name = "segmentId", required = false)
    @Path("segment")
    private String mSegmentId;

    /**
     * Entries appear directly inside the channelInfos wrapper with no extra list element. The
     * initial empty list matters because isShowSecondaryDisclosure calls isEmpty on this field
     * without a null check.
     */
    @ElementList(entry = "channelInfo", inline = true, required = false)
    @Path("channelInfos")
    private List<ChannelInfo> mChannelInfos = new ArrayList<>();

    @ElementList(entry = "disclosure", inline = true, required = false)
    @Path("disclosures")
    private List<Disclosure> mDisclosures = new ArrayList<>();

    @ElementList(inline = true,name = "productAppUserInfo",required = false)
    @Path("productAppUserInfos")
    private List<ProductAppUserInfo> productAppUserInfos = new ArrayList<>();

    public List<ChannelInfo> getChannelInfos() {
        return mChannelInfos;
    }

    public String getDICustomerType() {
        return this.mDICustomerType;
    }

    /**
     * Returns List of Disclosure object associated with this Container.
     *
     * @return List of Disclosure object.
     */
    public List<Disclosure> getDisclosures() {
        return this.mDisclosures;
    }

    /**
     * Returns the email address of the user who is currently logged in.
     *
     * @return String The email address of the logged in user.
     */
    public String getEmailAddress() {
        // Returns an empty string, not null, when no person element was read, so callers can use
        // the result directly.
        return mPerson != null ? mPerson.getEmailAddress() : "";
    }

    public String getInstitutionUserId() {
        return this.mInstitutionUserId;
    }

    public String getName() {
        return this.mName;
    }

    public Person getPerson() {
        return this.mPerson;
    }

    public String getSegmentId() {
        return this.mSegmentId;
    }

    public String getUserType() {
        return this.mUserType;
    }

    /**
     * Only the first channel entry is consulted. For example, an empty list gives false, a first
     * entry with a null user status gives false, and a status needing either primary or secondary
     * acceptance gives true.
     */
    public boolean isShowSecondaryDisclosure() {
        if (mChannelInfos.isEmpty()) {
            return false;
        }
        if (mChannelInfos.get(0) != null && mChannelInfos.get(0).getUserStatus() != null) {
            return mChannelInfos.get(0).getUserStatus().isNeedsToAcceptDisclosure() || mChannelInfos.get(0).getUserStatus().isNeedsToAcceptSecondaryDisclosure();
        }
        return false;
    }

    public List<ProductAppUserInfo> getProductAppUserInfos() {
        return productAppUserInfos;
    }

    /**
     * Replaces the list reference outright. The getter hands back this same live list, so changes
     * made through either side show up in the container.
     */
    public void setProductAppUserInfos(List<ProductAppUserInfo> productAppUserInfos) {
        this.productAppUserInfos = productAppUserInfos;
    }
}
