/*
 * Holds one record as a flat set of text fields. Every field is a public String that starts out as
 * the empty string and has a plain getter and setter. Values enter through the setters or by
 * writing the public fields directly, and leave the same two ways or through toString, which joins
 * them into one labelled line. No method derives one field from another, so the fields share no
 * hidden state and no call order is needed. Beyond storage, the class only answers the inherited
 * getfilterStr with null, and nothing here converts, trims or checks the text it holds.
 */
package com.qualaro.t9.model;

/**
 * A mutable value holder with no logic of its own. Because the fields are public, a setter is not
 * the only way a value can change. Any check placed in a setter would not run for code that
 * assigns the field directly, so making the fields private must come before putting rules into
 * setters.
 */
public class VehicleInfoModel extends BaseModel {
    /**
     * Every field gets "" as its initializer, so a getter on an instance that was never filled
     * returns an empty string rather than null. Callers can call isEmpty() or length() on it
     * without a null check, but only until a null is stored through a setter or a direct write.
     */
    public String accrewarddate = "";
    /**
     * toString prints the fields in the same order as these declarations, which is why this one
     * comes out second, straight after accrewarddate. A field inserted among the declarations
     * should get its toString segment at the matching position so the output keeps following the
     * source.
     */
    public String tosite = "";

    public String jszh = "";

    /**
     * Free text that toString wraps in single quotes without escaping. A remark such as it's
     * therefore prints as repremark='it's', and the quotes in the output no longer pair up.
     */
    public String repremark = "";
    public String besite = "";
    /**
     * Part of the accreward group: accreward, accrewarddate, accrewardremark, accrewardwebid,
     * accrewardsite, accrewardok and accrewardmadeby. They are separate strings, and no code here
     * keeps them consistent, so setting one leaves the others exactly as they were.
     */
    public String accrewardremark = "";
    /**
     * accbackok and accbackokdate are separate fields. Storing a value in one never fills or
     * clears the other, so any pairing between them is up to the caller.
     */
    public String accbackok = "";
    public String accfirstokdate = "";
    public String accarrivedok = "";
    /**
     * Held as text, not as a number. Code that does arithmetic must parse it first, and on an
     * untouched instance it gets "", which Double.parseDouble rejects with a
     * NumberFormatException.
     */
    public String price = "";
    public String accqitasite = "";
    public String owneraddress = "";
    /**
     * A count kept as text. Integer.parseInt turns "3" into 3 but throws NumberFormatException for
     * "" and also for " 3", because parseInt does not strip spaces and no setter here trims them.
     */
    public String backqty = "";
    public String acckoukuan = "";
    /**
     * accback and accback1 are distinct fields whose names differ only by the trailing digit. Each
     * has its own accessor pair, and neither one mirrors the other.
     */
    public String accback = "";
    public String accfirstok = "";
    public String sjaddress = "";
    public String bsite = "";
    public String ownercode = "";
    public String zp = "";
    public String accdaishou = "";
    /**
     * Dates are stored as plain strings with no enforced format. Comparing two of them with
     * compareTo orders them character by character, which matches time order only when every value
     * uses the same fixed-width, zero-padded layout.
     */
    public String billdate = "";
    public String jb = "";
    public String billno = "";
    public String accrewardwebid = "";
    public String accqitaok = "";
    public String accarrivedokdate = "";
    public String mustbedate = "";
    /**
     * accleft1, accleft2 and accleft3, plus accleft, are four unrelated fields rather than an
     * array. Code that walks them by index needs an explicit mapping from number to field.
     */
    public String accleft1 = "";
    public String accleft2 = "";
    public String accleft3 = "";
    /**
     * Declared before site1 and site2, so toString prints site3 ahead of them. Apart from that
     * printed order, where a field is declared has no effect.
     */
    public String site3 = "";
    public String isover = "";

    public String site1 = "";
    public String accupdowndate = "";
    public String site2 = "";
    public String accdaishousite = "";
    public String accarrived = "";
    /**
     * Like every other field, this is only text. Nothing here requires it to be non-empty or
     * distinct between instances.
     */
    public String vehicleno = "";
    public String xszh = "";
    public String accqita = "";
    public String accupdownwebid = "";
    public String fdjh = "";
    public String accfirst1 = "";
    /**
     * The esite fields are declared in descending order, and esite is a fourth, separate field.
     * Their numbers carry no order that the code checks.
     */
    public String esite3 = "";
    public String esite2 = "";
    public String esite1 = "";
    public String product = "";
    public String hx_date2 = "";
    public String accyoukasite = "";
    public String hx_date1 = "";


    /**
     * Appears before the tydwlxdh field is declared. Java lets a method use a field declared later
     * in the class, so the position of these accessors changes nothing.
     */
    public String getTydwlxdh() {
        return tydwlxdh;
    }


    /**
     * Stores the argument as given, null included. After setTydwlxdh(null), the getter returns
     * null and toString prints tydwlxdh='null', because string concatenation renders a null
     * reference as the text null.
     */
    public void setTydwlxdh(String tydwlxdh) {
        this.tydwlxdh = tydwlxdh;
    }

    public String accdaishouwebid = "";
    public String sz = "";
    public String accfetchwebid = "";
    public String hx_date3 = "";
    public String accfetchdate = "";
    /**
     * accdownesite and accdownesites differ only by the final s. They are separate fields with
     * separate accessors, and only accdownesite appears in toString, so check which one a caller
     * means.
     */
    public String accdownesite = "";
    /**
     * status1, status2 and status3 are free text, and no allowed values are defined here. Compare
     * them with equals rather than ==, since stored strings need not be the same object as a
     * literal.
     */
    public String status2 = "";
    public String status3 = "";
    public String acckoukuansite = "";
    public String acckoukuanremark = "";
    public String accfetchok = "";
    public String acckoukuanok = "";
    public String accupdown = "";
    public String cx = "";
    public String accfirstleft = "";
    /**
     * These id fields are ordinary strings with no special role. The class defines neither equals
     * nor hashCode, so none of its own code uses them to decide whether two instances match.
     */
    public String id2 = "";
    public String id1 = "";
    public String id3 = "";
    public String accfirstwebid = "";
    public String accbackwebid = "";
    public String acckoukuanmadeby = "";
    /**
     * Not computed from the other acc fields. Nothing here sums anything into it, so it holds only
     * what was last stored.
     */
    public String acctotal = "";
    public String backremark = "";
    public String cjhm = "";
    public String acckoukuandate = "";
    /**
     * chauffer and chauffermb are separate fields. Setting one does not touch the other.
     */
    public String chauffer = "";
    public String accyoukawebid = "";
    public String accarrivedmadeby = "";

    /**
     * accdaishouok and accdaishouokdate are stored independently. If a caller needs the date
     * filled whenever the flag is set, it must do both writes itself.
     */
    public String accdaishouok = "";
    public String willbedate = "";
    public String accyoukaok = "";
    public String chedw = "";
    public String accrewardsite = "";
    public String status1 = "";


    public String accback1 = "";
    public String accfirstmadeby = "";
    public String shdw = "";
    /**
     * A flag kept as text rather than a boolean. The default "" is a state of its own beside
     * whatever values callers store, so tests should use equals against the expected string.
     */
    public String inonevehicleflag = "";
    public String accyoukawf = "";
    public String accyoukaleft = "";
    public String accarrivedwebid = "";
    public String accdaishouokdate = "";
    public String sjlxdh = "";
    public String cydw = "";
    public String accyoukano = "";
    /**
     * Numeric text. Double.parseDouble accepts surrounding whitespace, but Integer.parseInt does
     * not, so the same stored value can parse or fail depending on which method the caller picks.
     */
    public String weight = "";
    public String madeby = "";
    public String accreward = "";
    public String accrewardmadeby = "";
    public String shdwlxdh = "";
    public String accupdownsite = "";

    /**
     * website1, website2 and website3 are separate from site1, site2 and site3. None of these six
     * fields is derived from another.
     */
    public String website1 = "";
    public String accfirstsite = "";
    public String website2 = "";
    /**
     * Nothing here compares qty with backqty or checks either one for a sign or a range. Any limit
     * between them is up to the code that fills them.
     */
    public String qty = "";
    public String sjxm = "";
    public String website3 = "";
    public String accbackmadeby = "";
    public String chauffermb = "";
    public String arriveddate = "";
    public String accfetch = "";
    public String accdaishoumadeby = "";
    public String accbacksite = "";
    public String createby = "";
    public String accbackokdate = "";
    public String accfetchsite = "";
    public String accfirst = "";
    /**
     * Its accessor pair appears near the top of the class, before this declaration, rather than
     * alongside the other accessors. toString still prints the field at this declaration position,
     * right after accfirst.
     */
    public String tydwlxdh = "";

    public String owener = "";
    public String accleft = "";
    public String accarrivedsite = "";
    public String vaddress = "";
    public String sjtel = "";
    public String accqitadate = "";
    public String accqitawebid = "";
    public String esite = "";
    public String tydw = "";
    public String accrewardok = "";
    public String pb = "";

    public String sfzh = "";
    public String accyoukadate = "";
    public String acckoukuanwebid = "";
    public String accupdownok = "";
    public String accyouka = "";
    /**
     * Declared as acc2, acc1, acc3, and toString prints them in that same order. Anyone reading
     * the output should not expect the numbers to ascend.
     */
    public String acc2 = "";
    public String acc1 = "";
    public String acc3 = "";


    /**
     * The five fields from here down are the only ones that toString leaves out. Their values are
     * reachable only through the accessors or by direct field access.
     */
    public String accdownesites = "";
    public String accdownesitedate = "";
    public String accdownesiteok = "";
    public String accdownesitesite = "";
    public String accdownesitewebid = "";


    /**
     * Returns null rather than a filter string. Code that calls getfilterStr through the inherited
     * type gets null for this class and has to test for it before using the result.
     */
    @Override
    public String getfilterStr() {
        return null;
    }

    /**
     * The body is empty, so construction consists of the superclass constructor followed by the
     * field initializers. When it returns, every field holds "".
     */
    public VehicleInfoModel() {
    }

    /**
     * Returns the field's reference unchanged. Because String is immutable, a caller cannot alter
     * the stored value through the returned object, only by calling the setter or assigning the
     * field.
     */
    public String getAccrewarddate() {
        return accrewarddate;
    }

    /**
     * Stores the argument exactly, with no trimming or copying. setAccrewarddate(" x ") keeps both
     * spaces, and the getter returns " x ".
     */
    public void setAccrewarddate(String accrewarddate) {
        this.accrewarddate = accrewarddate;
    }

    public String getJszh() {
        return jszh;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    public String getRepremark() {
        return repremark;
    }

    public void setRepremark(String repremark) {
        this.repremark = repremark;
    }

    public String getBesite() {
        return besite;
    }

    public void setBesite(String besite) {
        this.besite = besite;
    }

    public String getAccrewardremark() {
        return accrewardremark;
    }

    public void setAccrewardremark(String accrewardremark) {
        this.accrewardremark = accrewardremark;
    }

    public String getAccback() {
        return accback;
    }

    public void setAccback(String accback) {
        this.accback = accback;
    }

    public String getAccbackok() {
        return accbackok;
    }

    public void setAccbackok(String accbackok) {
        this.accbackok = accbackok;
    }

    public String getAccfirstokdate() {
        return accfirstokdate;
    }

    public void setAccfirstokdate(String accfirstokdate) {
        this.accfirstokdate = accfirstokdate;
    }

    public String getAccarrivedok() {
        return accarrivedok;
    }

    public void setAccarrivedok(String accarrivedok) {
        this.accarrivedok = accarrivedok;
    }

    /**
     * Returns the text exactly as stored, so "12.50" and "12.5" stay different strings. Two prices
     * that are numerically equal may therefore fail an equals check until both are parsed.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAccqitasite() {
        return accqitasite;
    }

    public void setAccqitasite(String accqitasite) {
        this.accqitasite = accqitasite;
    }

    public String getOwneraddress() {
        return owneraddress;
    }

    public void setOwneraddress(String owneraddress) {
        this.owneraddress = owneraddress;
    }

    public String getBackqty() {
        return backqty;
    }

    public void setBackqty(String backqty) {
        this.backqty = backqty;
    }

    public String getAcckoukuan() {
        return acckoukuan;
    }

    public void setAcckoukuan(String acckoukuan) {
        this.acckoukuan = acckoukuan;
    }

    public String getAccfirstok() {
        return accfirstok;
    }

    public void setAccfirstok(String accfirstok) {
        this.accfirstok = accfirstok;
    }

    public String getSjaddress() {
        return sjaddress;
    }

    public void setSjaddress(String sjaddress) {
        this.sjaddress = sjaddress;
    }

    public String getBsite() {
        return bsite;
    }

    public void setBsite(String bsite) {
        this.bsite = bsite;
    }

    public String getOwnercode() {
        return ownercode;
    }

    public void setOwnercode(String ownercode) {
        this.ownercode = ownercode;
    }

    public String getZp() {
        return zp;
    }

    public void setZp(String zp) {
        this.zp = zp;
    }

    public String getAccdaishou() {
        return accdaishou;
    }

    public void setAccdaishou(String accdaishou) {
        this.accdaishou = accdaishou;
    }

    public String getBilldate() {
        return billdate;
    }

    /**
     * No parsing happens on the way in. A malformed date string is kept as given and only fails
     * later, in whichever caller tries to parse it.
     */
    public void setBilldate(String billdate) {
        this.billdate = billdate;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getAccrewardwebid() {
        return accrewardwebid;
    }

    public void setAccrewardwebid(String accrewardwebid) {
        this.accrewardwebid = accrewardwebid;
    }

    public String getAccqitaok() {
        return accqitaok;
    }

    public void setAccqitaok(String accqitaok) {
        this.accqitaok = accqitaok;
    }

    public String getAccarrivedokdate() {
        return accarrivedokdate;
    }

    public void setAccarrivedokdate(String accarrivedokdate) {
        this.accarrivedokdate = accarrivedokdate;
    }

    public String getMustbedate() {
        return mustbedate;
    }

    /**
     * mustbedate and willbedate are independent strings. Nothing checks that one comes before the
     * other or that either one is set.
     */
    public void setMustbedate(String mustbedate) {
        this.mustbedate = mustbedate;
    }

    public String getAccleft1() {
        return accleft1;
    }

    public void setAccleft1(String accleft1) {
        this.accleft1 = accleft1;
    }

    public String getAccleft2() {
        return accleft2;
    }

    public void setAccleft2(String accleft2) {
        this.accleft2 = accleft2;
    }

    public String getAccleft3() {
        return accleft3;
    }

    public void setAccleft3(String accleft3) {
        this.accleft3 = accleft3;
    }

    public String getSite3() {
        return site3;
    }

    public void setSite3(String site3) {
        this.site3 = site3;
    }

    /**
     * Returns "" both on a fresh instance and after setIsover(""). An empty result therefore
     * cannot tell a never-set value from a cleared one.
     */
    public String getIsover() {
        return isover;
    }

    public void setIsover(String isover) {
        this.isover = isover;
    }

    public String getSite1() {
        return site1;
    }

    public void setSite1(String site1) {
        this.site1 = site1;
    }

    public String getAccupdowndate() {
        return accupdowndate;
    }

    public void setAccupdowndate(String accupdowndate) {
        this.accupdowndate = accupdowndate;
    }

    public String getSite2() {
        return site2;
    }

    public void setSite2(String site2) {
        this.site2 = site2;
    }

    public String getAccdaishousite() {
        return accdaishousite;
    }

    public void setAccdaishousite(String accdaishousite) {
        this.accdaishousite = accdaishousite;
    }

    public String getAccarrived() {
        return accarrived;
    }

    public void setAccarrived(String accarrived) {
        this.accarrived = accarrived;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    /**
     * Accepts the empty string, which puts the field back into the same state a new instance
     * starts in.
     */
    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getXszh() {
        return xszh;
    }

    public void setXszh(String xszh) {
        this.xszh = xszh;
    }

    public String getAccqita() {
        return accqita;
    }

    public void setAccqita(String accqita) {
        this.accqita = accqita;
    }

    public String getAccupdownwebid() {
        return accupdownwebid;
    }

    public void setAccupdownwebid(String accupdownwebid) {
        this.accupdownwebid = accupdownwebid;
    }

    public String getFdjh() {
        return fdjh;
    }

    public void setFdjh(String fdjh) {
        this.fdjh = fdjh;
    }

    public String getAccfirst1() {
        return accfirst1;
    }

    public void setAccfirst1(String accfirst1) {
        this.accfirst1 = accfirst1;
    }

    public String getEsite3() {
        return esite3;
    }

    public void setEsite3(String esite3) {
        this.esite3 = esite3;
    }

    public String getEsite2() {
        return esite2;
    }

    public void setEsite2(String esite2) {
        this.esite2 = esite2;
    }

    public String getEsite1() {
        return esite1;
    }

    public void setEsite1(String esite1) {
        this.esite1 = esite1;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * The accessor names keep the underscore, getHx_date2 and setHx_date2. Bean-style tools that
     * derive property names from accessors see the property as hx_date2, matching the field name.
     */
    public String getHx_date2() {
        return hx_date2;
    }

    public void setHx_date2(String hx_date2) {
        this.hx_date2 = hx_date2;
    }

    public String getAccyoukasite() {
        return accyoukasite;
    }

    public void setAccyoukasite(String accyoukasite) {
        this.accyoukasite = accyoukasite;
    }

    public String getHx_date1() {
        return hx_date1;
    }

    public void setHx_date1(String hx_date1) {
        this.hx_date1 = hx_date1;
    }

    public String getAccdaishouwebid() {
        return accdaishouwebid;
    }

    public void setAccdaishouwebid(String accdaishouwebid) {
        this.accdaishouwebid = accdaishouwebid;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getAccfetchwebid() {
        return accfetchwebid;
    }

    public void setAccfetchwebid(String accfetchwebid) {
        this.accfetchwebid = accfetchwebid;
    }

    public String getHx_date3() {
        return hx_date3;
    }

    public void setHx_date3(String hx_date3) {
        this.hx_date3 = hx_date3;
    }

    public String getAccfetchdate() {
        return accfetchdate;
    }

    public void setAccfetchdate(String accfetchdate) {
        this.accfetchdate = accfetchdate;
    }

    public String getAccdownesite() {
        return accdownesite;
    }

    public void setAccdownesite(String accdownesite) {
        this.accdownesite = accdownesite;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getStatus3() {
        return status3;
    }

    public void setStatus3(String status3) {
        this.status3 = status3;
    }

    public String getAcckoukuansite() {
        return acckoukuansite;
    }

    public void setAcckoukuansite(String acckoukuansite) {
        this.acckoukuansite = acckoukuansite;
    }

    public String getAcckoukuanremark() {
        return acckoukuanremark;
    }

    public void setAcckoukuanremark(String acckoukuanremark) {
        this.acckoukuanremark = acckoukuanremark;
    }

    public String getAccfetchok() {
        return accfetchok;
    }

    public void setAccfetchok(String accfetchok) {
        this.accfetchok = accfetchok;
    }

    public String getAcckoukuanok() {
        return acckoukuanok;
    }

    public void setAcckoukuanok(String acckoukuanok) {
        this.acckoukuanok = acckoukuanok;
    }

    public String getAccupdown() {
        return accupdown;
    }

    public void setAccupdown(String accupdown) {
        this.accupdown = accupdown;
    }

    public String getCx() {
        return cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public String getAccfirstleft() {
        return accfirstleft;
    }

    public void setAccfirstleft(String accfirstleft) {
        this.accfirstleft = accfirstleft;
    }

    public String getId2() {
        return id2;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public String getId3() {
        return id3;
    }

    public void setId3(String id3) {
        this.id3 = id3;
    }

    public String getAccfirstwebid() {
        return accfirstwebid;
    }

    public void setAccfirstwebid(String accfirstwebid) {
        this.accfirstwebid = accfirstwebid;
    }

    public String getAccbackwebid() {
        return accbackwebid;
    }

    public void setAccbackwebid(String accbackwebid) {
        this.accbackwebid = accbackwebid;
    }

    public String getAcckoukuanmadeby() {
        return acckoukuanmadeby;
    }

    public void setAcckoukuanmadeby(String acckoukuanmadeby) {
        this.acckoukuanmadeby = acckoukuanmadeby;
    }

    public String getAcctotal() {
        return acctotal;
    }

    public void setAcctotal(String acctotal) {
        this.acctotal = acctotal;
    }

    public String getBackremark() {
        return backremark;
    }

    public void setBackremark(String backremark) {
        this.backremark = backremark;
    }

    public String getCjhm() {
        return cjhm;
    }

    public void setCjhm(String cjhm) {
        this.cjhm = cjhm;
    }

    public String getAcckoukuandate() {
        return acckoukuandate;
    }

    public void setAcckoukuandate(String acckoukuandate) {
        this.acckoukuandate = acckoukuandate;
    }

    public String getChauffer() {
        return chauffer;
    }

    public void setChauffer(String chauffer) {
        this.chauffer = chauffer;
    }

    public String getAccyoukawebid() {
        return accyoukawebid;
    }

    public void setAccyoukawebid(String accyoukawebid) {
        this.accyoukawebid = accyoukawebid;
    }

    public String getAccarrivedmadeby() {
        return accarrivedmadeby;
    }

    public void setAccarrivedmadeby(String accarrivedmadeby) {
        this.accarrivedmadeby = accarrivedmadeby;
    }

    /**
     * This accessor pair sits far from its field's declaration. Accessor placement affects neither
     * behaviour nor toString order, which follows the declarations.
     */
    public String getTosite() {
        return tosite;
    }

    public void setTosite(String tosite) {
        this.tosite = tosite;
    }

    public String getAccdaishouok() {
        return accdaishouok;
    }

    public void setAccdaishouok(String accdaishouok) {
        this.accdaishouok = accdaishouok;
    }

    public String getWillbedate() {
        return willbedate;
    }

    public void setWillbedate(String willbedate) {
        this.willbedate = willbedate;
    }

    public String getAccyoukaok() {
        return accyoukaok;
    }

    public void setAccyoukaok(String accyoukaok) {
        this.accyoukaok = accyoukaok;
    }


    public String getChedw() {
        return chedw;
    }

    public void setChedw(String chedw) {
        this.chedw = chedw;
    }

    public String getAccrewardsite() {
        return accrewardsite;
    }

    public void setAccrewardsite(String accrewardsite) {
        this.accrewardsite = accrewardsite;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getAccback1() {
        return accback1;
    }

    public void setAccback1(String accback1) {
        this.accback1 = accback1;
    }

    public String getAccfirstmadeby() {
        return accfirstmadeby;
    }

    public void setAccfirstmadeby(String accfirstmadeby) {
        this.accfirstmadeby = accfirstmadeby;
    }

    public String getShdw() {
        return shdw;
    }

    public void setShdw(String shdw) {
        this.shdw = shdw;
    }

    public String getInonevehicleflag() {
        return inonevehicleflag;
    }

    public void setInonevehicleflag(String inonevehicleflag) {
        this.inonevehicleflag = inonevehicleflag;
    }

    public String getAccyoukawf() {
        return accyoukawf;
    }

    public void setAccyoukawf(String accyoukawf) {
        this.accyoukawf = accyoukawf;
    }

    public String getAccyoukaleft() {
        return accyoukaleft;
    }

    public void setAccyoukaleft(String accyoukaleft) {
        this.accyoukaleft = accyoukaleft;
    }

    public String getAccarrivedwebid() {
        return accarrivedwebid;
    }

    public void setAccarrivedwebid(String accarrivedwebid) {
        this.accarrivedwebid = accarrivedwebid;
    }

    public String getAccdaishouokdate() {
        return accdaishouokdate;
    }

    public void setAccdaishouokdate(String accdaishouokdate) {
        this.accdaishouokdate = accdaishouokdate;
    }

    public String getSjlxdh() {
        return sjlxdh;
    }

    public void setSjlxdh(String sjlxdh) {
        this.sjlxdh = sjlxdh;
    }

    public String getCydw() {
        return cydw;
    }

    public void setCydw(String cydw) {
        this.cydw = cydw;
    }

    public String getAccyoukano() {
        return accyoukano;
    }

    public void setAccyoukano(String accyoukano) {
        this.accyoukano = accyoukano;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getMadeby() {
        return madeby;
    }

    public void setMadeby(String madeby) {
        this.madeby = madeby;
    }

    public String getAccreward() {
        return accreward;
    }

    public void setAccreward(String accreward) {
        this.accreward = accreward;
    }

    public String getAccrewardmadeby() {
        return accrewardmadeby;
    }

    public void setAccrewardmadeby(String accrewardmadeby) {
        this.accrewardmadeby = accrewardmadeby;
    }

    public String getShdwlxdh() {
        return shdwlxdh;
    }

    public void setShdwlxdh(String shdwlxdh) {
        this.shdwlxdh = shdwlxdh;
    }

    public String getAccupdownsite() {
        return accupdownsite;
    }

    public void setAccupdownsite(String accupdownsite) {
        this.accupdownsite = accupdownsite;
    }

    public String getWebsite1() {
        return website1;
    }

    public void setWebsite1(String website1) {
        this.website1 = website1;
    }

    public String getAccfirstsite() {
        return accfirstsite;
    }

    public void setAccfirstsite(String accfirstsite) {
        this.accfirstsite = accfirstsite;
    }

    public String getWebsite2() {
        return website2;
    }

    public void setWebsite2(String website2) {
        this.website2 = website2;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        // Stores the count as text. setQty("0") and setQty("") are different values here, even
        // though both may read as nothing to a caller.
        this.qty = qty;
    }

    public String getSjxm() {
        return sjxm;
    }

    public void setSjxm(String sjxm) {
        this.sjxm = sjxm;
    }

    public String getWebsite3() {
        return website3;
    }

    public void setWebsite3(String website3) {
        this.website3 = website3;
    }

    public String getAccbackmadeby() {
        return accbackmadeby;
    }

    public void setAccbackmadeby(String accbackmadeby) {
        this.accbackmadeby = accbackmadeby;
    }

    public String getChauffermb() {
        return chauffermb;
    }

    public void setChauffermb(String chauffermb) {
        this.chauffermb = chauffermb;
    }

    public String getArriveddate() {
        return arriveddate;
    }

    public void setArriveddate(String arriveddate) {
        // arriveddate is separate from accarrivedokdate and accarrived. Setting one does not
        // update the others.
        this.arriveddate = arriveddate;
    }

    public String getAccfetch() {
        return accfetch;
    }

    public void setAccfetch(String accfetch) {
        this.accfetch = accfetch;
    }

    public String getAccdaishoumadeby() {
        return accdaishoumadeby;
    }

    public void setAccdaishoumadeby(String accdaishoumadeby) {
        this.accdaishoumadeby = accdaishoumadeby;
    }

    public String getAccbacksite() {
        return accbacksite;
    }

    public void setAccbacksite(String accbacksite) {
        this.accbacksite = accbacksite;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        // createby and madeby are plain fields that nothing here fills automatically. The empty
        // constructor leaves both as "" until a caller stores a value.
        this.createby = createby;
    }

    public String getAccbackokdate() {
        return accbackokdate;
    }

    public void setAccbackokdate(String accbackokdate) {
        this.accbackokdate = accbackokdate;
    }

    public String getAccfetchsite() {
        return accfetchsite;
    }

    public void setAccfetchsite(String accfetchsite) {
        this.accfetchsite = accfetchsite;
    }

    public String getAccfirst() {
        return accfirst;
    }

    public void setAccfirst(String accfirst) {
        this.accfirst = accfirst;
    }

    /**
     * Accessor names follow the field's spelling, owener. Renaming the field means changing this
     * pair and the owener label inside toString together.
     */
    public String getOwener() {
        return owener;
    }

    public void setOwener(String owener) {
        this.owener = owener;
    }

    public String getAccleft() {
        return accleft;
    }

    public void setAccleft(String accleft) {
        this.accleft = accleft;
    }

    public String getAccarrivedsite() {
        return accarrivedsite;
    }

    public void setAccarrivedsite(String accarrivedsite) {
        this.accarrivedsite = accarrivedsite;
    }

    public String getVaddress() {
        return vaddress;
    }

    public void setVaddress(String vaddress) {
        this.vaddress = vaddress;
    }

    public String getSjtel() {
        return sjtel;
    }

    public void setSjtel(String sjtel) {
        this.sjtel = sjtel;
    }

    public String getAccqitadate() {
        return accqitadate;
    }

    public void setAccqitadate(String accqitadate) {
        this.accqitadate = accqitadate;
    }

    public String getAccqitawebid() {
        return accqitawebid;
    }

    public void setAccqitawebid(String accqitawebid) {
        this.accqitawebid = accqitawebid;
    }

    public String getEsite() {
        return esite;
    }

    public void setEsite(String esite) {
        this.esite = esite;
    }

    public String getTydw() {
        return tydw;
    }

    public void setTydw(String tydw) {
        this.tydw = tydw;
    }

    public String getAccrewardok() {
        return accrewardok;
    }

    public void setAccrewardok(String accrewardok) {
        this.accrewardok = accrewardok;
    }

    public String getPb() {
        return pb;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public String getSfzh() {
        return sfzh;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    public String getAccyoukadate() {
        return accyoukadate;
    }

    public void setAccyoukadate(String accyoukadate) {
        this.accyoukadate = accyoukadate;
    }

    public String getAcckoukuanwebid() {
        return acckoukuanwebid;
    }

    public void setAcckoukuanwebid(String acckoukuanwebid) {
        this.acckoukuanwebid = acckoukuanwebid;
    }

    public String getAccupdownok() {
        return accupdownok;
    }

    public void setAccupdownok(String accupdownok) {
        this.accupdownok = accupdownok;
    }

    public String getAccyouka() {
        return accyouka;
    }

    public void setAccyouka(String accyouka) {
        this.accyouka = accyouka;
    }

    public String getAcc2() {
        return acc2;
    }

    public void setAcc2(String acc2) {
        this.acc2 = acc2;
    }

    public String getAcc1() {
        return acc1;
    }

    public void setAcc1(String acc1) {
        this.acc1 = acc1;
    }

    public String getAcc3() {
        return acc3;
    }

    public void setAcc3(String acc3) {
        this.acc3 = acc3;
    }

    /**
     * getAccdownesites and getAccdownesite differ only by the final s. They read different fields,
     * and only the one without the s appears in toString.
     */
    public String getAccdownesites() {
        return accdownesites;
    }

    public void setAccdownesites(String accdownesites) {
        this.accdownesites = accdownesites;
    }

    public String getAccdownesitedate() {
        return accdownesitedate;
    }

    public void setAccdownesitedate(String accdownesitedate) {
        this.accdownesitedate = accdownesitedate;
    }

    public String getAccdownesiteok() {
        return accdownesiteok;
    }

    public void setAccdownesiteok(String accdownesiteok) {
        this.accdownesiteok = accdownesiteok;
    }

    public String getAccdownesitesite() {
        return accdownesitesite;
    }

    public void setAccdownesitesite(String accdownesitesite) {
        this.accdownesitesite = accdownesitesite;
    }

    public String getAccdownesitewebid() {
        return accdownesitewebid;
    }

    public void setAccdownesitewebid(String accdownesitewebid) {
        this.accdownesitewebid = accdownesitewebid;
    }

    /**
     * Builds the text from the current field values on every call and keeps no cached copy. For a
     * fresh instance the result begins VehicleInfoModel{accrewarddate='', tosite='', jszh='' and
     * ends with , acc3=''}. After setPrice("12"), the segment for price reads , price='12'.
     */
    @Override
    public String toString() {
        // Each segment is a comma, the field name, = and the value in single quotes, with the
        // first segment having no leading comma. Values are neither escaped nor trimmed, so text
        // containing a comma, an equals sign or a quote cannot be split back into fields reliably.
        // The list stops at acc3, so the five trailing accdownesite fields never show up here.
        return "VehicleInfoModel{" +
                "accrewarddate='" + accrewarddate + '\'' +
                ", tosite='" + tosite + '\'' +
                ", jszh='" + jszh + '\'' +
                ", repremark='" + repremark + '\'' +
                ", besite='" + besite + '\'' +
                ", accrewardremark='" + accrewardremark + '\'' +
                ", accbackok='" + accbackok + '\'' +
                ", accfirstokdate='" + accfirstokdate + '\'' +
                ", accarrivedok='" + accarrivedok + '\'' +
                ", price='" + price + '\'' +
                ", accqitasite='" + accqitasite + '\'' +
                ", owneraddress='" + owneraddress + '\'' +
                ", backqty='" + backqty + '\'' +
                ", acckoukuan='" + acckoukuan + '\'' +
                ", accback='" + accback + '\'' +
                ", accfirstok='" + accfirstok + '\'' +
                ", sjaddress='" + sjaddress + '\'' +
                ", bsite='" + bsite + '\'' +
                ", ownercode='" + ownercode + '\'' +
                ", zp='" + zp + '\'' +
                ", accdaishou='" + accdaishou + '\'' +
                ", billdate='" + billdate + '\'' +
                ", jb='" + jb + '\'' +
                ", billno='" + billno + '\'' +
                ", accrewardwebid='" + accrewardwebid + '\'' +
                ", accqitaok='" + accqitaok + '\'' +
                ", accarrivedokdate='" + accarrivedokdate + '\'' +
                ", mustbedate='" + mustbedate + '\'' +
                ", accleft1='" + accleft1 + '\'' +
                ", accleft2='" + accleft2 + '\'' +
                ", accleft3='" + accleft3 + '\'' +
                ", site3='" + site3 + '\'' +
                ", isover='" + isover + '\'' +
                ", site1='" + site1 + '\'' +
                ", accupdowndate='" + accupdowndate + '\'' +
                ", site2='" + site2 + '\'' +
                ", accdaishousite='" + accdaishousite + '\'' +
                ", accarrived='" + accarrived + '\'' +
                ", vehicleno='" + vehicleno + '\'' +
                ", xszh='" + xszh + '\'' +
                ", accqita='" + accqita + '\'' +
                ", accupdownwebid='" + accupdownwebid + '\'' +
                ", fdjh='" + fdjh + '\'' +
                ", accfirst1='" + accfirst1 + '\'' +
                ", esite3='" + esite3 + '\'' +
                ", esite2='" + esite2 + '\'' +
                ", esite1='" + esite1 + '\'' +
                ", product='" + product + '\'' +
                ", hx_date2='" + hx_date2 + '\'' +
                ", accyoukasite='" + accyoukasite + '\'' +
                ", hx_date1='" + hx_date1 + '\'' +
                ", accdaishouwebid='" + accdaishouwebid + '\'' +
                ", sz='" + sz + '\'' +
                ", accfetchwebid='" + accfetchwebid + '\'' +
                ", hx_date3='" + hx_date3 + '\'' +
                ", accfetchdate='" + accfetchdate + '\'' +
                ", accdownesite='" + accdownesite + '\'' +
                ", status2='" + status2 + '\'' +
                ", status3='" + status3 + '\'' +
                ", acckoukuansite='" + acckoukuansite + '\'' +
                ", acckoukuanremark='" + acckoukuanremark + '\'' +
                ", accfetchok='" + accfetchok + '\'' +
                ", acckoukuanok='" + acckoukuanok + '\'' +
                ", accupdown='" + accupdown + '\'' +
                ", cx='" + cx + '\'' +
                ", accfirstleft='" + accfirstleft + '\'' +
                ", id2='" + id2 + '\'' +
                ", id1='" + id1 + '\'' +
                ", id3='" + id3 + '\'' +
                ", accfirstwebid='" + accfirstwebid + '\'' +
                ", accbackwebid='" + accbackwebid + '\'' +
                ", acckoukuanmadeby='" + acckoukuanmadeby + '\'' +
                ", acctotal='" + acctotal + '\'' +
                ", backremark='" + backremark + '\'' +
                ", cjhm='" + cjhm + '\'' +
                ", acckoukuandate='" + acckoukuandate + '\'' +
                ", chauffer='" + chauffer + '\'' +
                ", accyoukawebid='" + accyoukawebid + '\'' +
                ", accarrivedmadeby='" + accarrivedmadeby + '\'' +
                ", accdaishouok='" + accdaishouok + '\'' +
                ", willbedate='" + willbedate + '\'' +
                ", accyoukaok='" + accyoukaok + '\'' +
                ", chedw='" + chedw + '\'' +
                ", accrewardsite='" + accrewardsite + '\'' +
                ", status1='" + status1 + '\'' +
                ", accback1='" + accback1 + '\'' +
                ", accfirstmadeby='" + accfirstmadeby + '\'' +
                ", shdw='" + shdw + '\'' +
                ", inonevehicleflag='" + inonevehicleflag + '\'' +
                ", accyoukawf='" + accyoukawf + '\'' +
                ", accyoukaleft='" + accyoukaleft + '\'' +
                ", accarrivedwebid='" + accarrivedwebid + '\'' +
                ", accdaishouokdate='" + accdaishouokdate + '\'' +
                ", sjlxdh='" + sjlxdh + '\'' +
                ", cydw='" + cydw + '\'' +
                ", accyoukano='" + accyoukano + '\'' +
                ", weight='" + weight + '\'' +
                ", madeby='" + madeby + '\'' +
                ", accreward='" + accreward + '\'' +
                ", accrewardmadeby='" + accrewardmadeby + '\'' +
                ", shdwlxdh='" + shdwlxdh + '\'' +
                ", accupdownsite='" + accupdownsite + '\'' +
                ", website1='" + website1 + '\'' +
                ", accfirstsite='" + accfirstsite + '\'' +
                ", website2='" + website2 + '\'' +
                ", qty='" + qty + '\'' +
                ", sjxm='" + sjxm + '\'' +
                ", website3='" + website3 + '\'' +
                ", accbackmadeby='" + accbackmadeby + '\'' +
                ", chauffermb='" + chauffermb + '\'' +
                ", arriveddate='" + arriveddate + '\'' +
                ", accfetch='" + accfetch + '\'' +
                ", accdaishoumadeby='" + accdaishoumadeby + '\'' +
                ", accbacksite='" + accbacksite + '\'' +
                ", createby='" + createby + '\'' +
                ", accbackokdate='" + accbackokdate + '\'' +
                ", accfetchsite='" + accfetchsite + '\'' +
                ", accfirst='" + accfirst + '\'' +
                ", tydwlxdh='" + tydwlxdh + '\'' +
                ", owener='" + owener + '\'' +
                ", accleft='" + accleft + '\'' +
                ", accarrivedsite='" + accarrivedsite + '\'' +
                ", vaddress='" + vaddress + '\'' +
                ", sjtel='" + sjtel + '\'' +
                ", accqitadate='" + accqitadate + '\'' +
                ", accqitawebid='" + accqitawebid + '\'' +
                ", esite='" + esite + '\'' +
                ", tydw='" + tydw + '\'' +
                ", accrewardok='" + accrewardok + '\'' +
                ", pb='" + pb + '\'' +
                ", sfzh='" + sfzh + '\'' +
                ", accyoukadate='" + accyoukadate + '\'' +
                ", acckoukuanwebid='" + acckoukuanwebid + '\'' +
                ", accupdownok='" + accupdownok + '\'' +
                ", accyouka='" + accyouka + '\'' +
                ", acc2='" + acc2 + '\'' +
                ", acc1='" + acc1 + '\'' +
                ", acc3='" + acc3 + '\'' +
                '}';
    }
}
