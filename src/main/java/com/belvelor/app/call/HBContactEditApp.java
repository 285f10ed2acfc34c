/*
 * Shows an editable form for one contact received through the launching intent. The user can add,
 * change or delete phone, personal-info, instant-message and email fields, and the result is
 * written back on a worker thread. initData turns each model list into rows through auto_add,
 * which pairs every EditText with its model entry's id in one of four editContent vectors; the
 * delete buttons remove both sides by that id. Saving posts START_PROGRESS, then runs saveContact
 * inside Monite, which copies the edited text back into the model lists by id and reports success
 * or failure through the activity's handler.
 */
package com.belvelor.app.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.adapter.HBContactEditAdapter;
import com.belvelor.app.contacts.HBAddress;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBContactAPISdk7;
import com.belvelor.app.contacts.HBEmail;
import com.belvelor.app.contacts.HBIM;
import com.belvelor.app.contacts.HBNotes;
import com.belvelor.app.contacts.HBOrganization;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.contacts.manage.HBContactTypeToName;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.UpdateContactsUtil;

import java.util.ArrayList;
import java.util.Vector;

public class HBContactEditApp extends Activity {
    /**
     * Containers for the four sections; auto_add appends one row view per field to them, and each
     * row's delete button removes its own view.
     */
    private LinearLayout phone_layout, self_layout, method_layout,
            email_layout;
    private Context context;
    private HBContactTypeToName typeToName;
    /**
     * The model lists start empty and are replaced by the loaded contact's lists in initData; rows
     * added later append to these same lists, so saveContact sends both loaded and newly added
     * entries.
     */
    private ArrayList<HBPhone> phone = new ArrayList<HBPhone>();
    private ArrayList<HBEmail> email = new ArrayList<HBEmail>();
    private ArrayList<HBNotes> notes = new ArrayList<HBNotes>();
    private ArrayList<HBAddress> addresses = new ArrayList<HBAddress>();
    private ArrayList<HBIM> imAddresses = new ArrayList<HBIM>();
    private ArrayList<HBOrganization> organization = new ArrayList<HBOrganization>();
    private EditText edit_name;
    /**
     * One entry per visible row in each section, holding the row's model id and its EditText;
     * saveContact reads the text through these, and deletions remove from them by id.
     */
    private Vector<editContent> phone_value = new Vector<editContent>();
    private Vector<editContent> self_value = new Vector<editContent>();
    private Vector<editContent> method_value = new Vector<editContent>();
    private Vector<editContent> email_value = new Vector<editContent>();
    /**
     * edit_tag names the sections: index 0 to 3 is phones, personal info (addresses, notes,
     * company, job title), instant messaging and email. auto_add and getGroup compare against
     * these strings.
     */
    private String[] adapterGroup, edit_tag = { "phones", "selfs", "methods",
            "emails" };
    private Button edit_addphone_btn, edit_addself_btn, edit_addmethod_btn,
            edit_addemail_btn;
    private LayoutInflater inflater;
    /**
     * adapterGroup and valueType are parallel arrays chosen by getGroup, so position n in the
     * picker gives both the label and the type passed to auto_add.
     */
    private int[] valueType;
    /**
     * cur_type keeps the section of the open picker dialog so the item click knows which section
     * receives the new row.
     */
    private String cur_type, displayName;
    private Dialog dialog;
    private HBContact cur_contactinfo;
    /**
     * What codes for this activity's own handler; messages to the main screen use HBDefine codes
     * instead.
     */
    private static final int START_PROGRESS = 100,
            SAVE_CONTACTS_SUCCESS = 101, SAVE_CONTACTS_FAIL = 102;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_edit);
        context = this;
        typeToName = new HBContactTypeToName();
        phone_layout = (LinearLayout) this.findViewById(R.id.phone_layout);
        self_layout = (LinearLayout) this.findViewById(R.id.self_layout);
        method_layout = (LinearLayout) this
                .findViewById(R.id.contact_method_layout);
        email_layout = (LinearLayout) this.findViewById(R.id.email_layout);

        edit_addphone_btn = (Button) this.findViewById(R.id.phone_add);
        edit_addself_btn = (Button) this.findViewById(R.id.self_add);
        edit_addmethod_btn = (Button) this.findViewById(R.id.contact_method_add);
        edit_addemail_btn = (Button) this.findViewById(R.id.email_add);

        // One listener serves the four add buttons as well as the back and save buttons, switching
        // on the view id.
        edit_addphone_btn.setOnClickListener(addInformation);
        edit_addself_btn.setOnClickListener(addInformation);
        edit_addmethod_btn.setOnClickListener(addInformation);
        edit_addemail_btn.setOnClickListener(addInformation);

        TextView center_text = (TextView) findViewById(R.id.center_text);
        center_text.setText("编辑联系人");

        edit_name = (EditText) this.findViewById(R.id.contact_name);
        Button back = (Button) this.findViewById(R.id.left_but);
        // initData fills edit_name and the four layouts directly, so it must run after they are
        // looked up.
        initData();
        back.setOnClickListener(addInformation);
        Button save = (Button) this.findViewById(R.id.right_but);
        save.setOnClickListener(addInformation);
    }

    /**
     * Any exception stops loading at that point and is dropped, so later sections stay empty and
     * the name is not set. Without a bundle nothing is loaded and cur_contactinfo stays null.
     */
    private void initData() {
        try {
            Intent intent = getIntent();
            Bundle bun = intent.getExtras();
            if (bun != null) {
                // The lists of this contact become the screen's model lists, and the contact
                // itself is kept for saveContact's id and for the comparison after saving.
                cur_contactinfo = (HBContact) bun.getSerializable("sel_contact");
                phone = cur_contactinfo.getPhone();
                String title;
                String number;
                int p_len = phone.size();
                for (int i = 0; i < p_len; i++) {
                    title = typeToName.getPhone_name(phone.get(i).getType());
                    number = phone.get(i).getNumber();
                    // isLoaded=true marks a loaded field, so auto_add keeps its existing id and skips
                    // entries whose value is empty.
                    auto_add(number, title, phone.get(i).getId(), phone.get(i)
                            .getType(), edit_tag[0], true);
                }

                addresses = cur_contactinfo.getAddresses();
                int a_len = addresses.size();
                for (int i = 0; i < a_len; i++) {
                    title = typeToName.getSelf_type(addresses.get(i).getType());
                    // Only the city field of an address is shown and edited.
                    String adds = addresses.get(i).getCity();
                    auto_add(adds, title, addresses.get(i).getId(), addresses
                            .get(i).getType(), edit_tag[1], true);
                }

                notes = cur_contactinfo.getNotes();
                int n_len = notes.size();
                for (int i = 0; i < n_len; i++) {
                    String note = notes.get(i).getNotes();
                    // Notes, company and job title all go into the personal-info section with
                    // fixed row titles; the type string is passed to auto_add unchanged.
                    auto_add(note, "备注", notes.get(i).getId(), "997",
                            edit_tag[1], true);
                }
                organization = cur_contactinfo.getOrganization();
                int o_len = organization.size();
                for (int i = 0; i < o_len; i++) {
                    if (!organization.get(i).getOrganization().equals("")) {
                        // Company and job title of one organization become two rows that share its
                        // id; only the row title tells them apart later.
                        auto_add(organization.get(i).getOrganization(), "公司",
                                organization.get(i).getId(), "998", edit_tag[1],
                                true);
                    }
                    if (!organization.get(i).getTitle().equals("")) {
                        auto_add(organization.get(i).getTitle(), "职务",
                                organization.get(i).getId(), "999",
                                edit_tag[1], true);
                    }
                }

                imAddresses = cur_contactinfo.getImAddresses();
                int i_len = imAddresses.size();
                for (int i = 0; i < i_len; i++) {
                    title = typeToName.getMethod_type(imAddresses.get(i)
                            .getType());
                    // For IM entries the shown and edited value is the name field.
                    auto_add(imAddresses.get(i).getName(), title, imAddresses
                            .get(i).getId(), imAddresses.get(i).getType(),
                            edit_tag[2], true);
                }

                email = cur_contactinfo.getEmail();
                int e_len = email.size();
                if (e_len > 0) {
                    for (int i = 0; i < e_len; i++) {
                        title = typeToName.getEmail_names(email.get(i).getType());
                        auto_add(email.get(i).getAddress(), title, email.get(i)
                                .getId(), email.get(i).getType(), edit_tag[3],
                                true);
                    }
                }
                displayName = cur_contactinfo.getDisplayName();
                // The name is filled last, so an exception in any section above leaves the name
                // field empty.
                edit_name.setText(displayName);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns 0 when the whole update runs without an exception and -1 otherwise. It runs on the
     * Monite thread, reading text from the EditTexts but changing no views.
     */
    private int saveContact() {
        int result = -1;
        try {
            HBContact saveCont = new HBContact();
            // If initData loaded no contact, cur_contactinfo is null here; the exception is caught
            // below and the result stays -1.
            saveCont.setId(cur_contactinfo.getId()); // 设置要保存的联系人ID

            // After this check displayName always equals the text in the name field.
            if (!displayName.equals(edit_name.getText().toString())) {
                displayName = edit_name.getText().toString();
            }
            saveCont.setDisplayName(displayName);

            // 保存电话号码
            int pv_len = phone_value.size();
            // Matches by id, as the personal info rows do: a loaded entry with an empty number has
            // no row, so positions don't line up.
            for (int i = 0; i < pv_len; i++) {
                // There is no break, so every model phone carrying the row's id receives the row's
                // text.
                for (HBPhone p : phone) {
                    if (p.getId() == phone_value.get(i).getId()) {
                        p.setNumber(phone_value.get(i).edit.getText().toString());
                    }
                }
            }
            saveCont.setPhone(phone);

            // 保存地址和备注信息
            int sv_len = self_value.size();
            for (int i = 0; i < sv_len; i++) {
                // The row type is its display title, so routing depends on that text: the two
                // address titles go to addresses and the notes title to notes. Any other title
                // goes to organization.
                String type = self_value.get(i).getType();
                if (type.equals("工作地址") || type.equals("家庭地址")) {
                    int a_len = addresses.size();
                    for (int j = 0; j < a_len; j++) {
                        if (addresses.get(j).getId() == self_value.get(i).getId()) {
                            addresses.get(j).setCity(
                                    self_value.get(i).getEdit().getText().toString());
                            break;
                        }
                    }
                } else if (type.equals("备注")) {
                    int n_len = notes.size();
                    for (int j = 0; j < n_len; j++) {
                        if (notes.get(j).getId() == self_value.get(i).getId()) {
                            notes.get(j).setNotes(
                                    self_value.get(i).getEdit().getText().toString());
                            break;
                        }
                    }
                } else {
                    int o_len = organization.size();
                    for (int j = 0; j < o_len; j++) {
                        // Company and job title rows share one organization id, so the title
                        // decides which field receives the text.
                        if (organization.get(j).getId() == self_value.get(i)
                                .getId()) {
                            if (type.equals("公司")) {
                                organization.get(j).setOrganization(
                                        self_value.get(i).getEdit().getText()
                                                .toString());
                                break;
                            } else {
                                organization.get(j).setTitle(
                                        self_value.get(i).getEdit().getText()
                                                .toString());
                                break;
                            }
                        }
                    }
                }
            }

            // The personal-info lists are attached after the loop so that they carry all the
            // edited text.
            saveCont.setNotes(notes);
            saveCont.setAddresses(addresses);
            saveCont.setOrganization(organization);

            // 保存即时通信联系方式
            int mv_len = method_value.size();
            // IM and email are matched by id like phones.
            for (int i = 0; i < mv_len; i++) {
                for (HBIM im : imAddresses) {
                    if (im.getId() == method_value.get(i).getId()) {
                        im.setName(method_value.get(i).getEdit().getText().toString());
                    }
                }
            }
            saveCont.setImAddresses(imAddresses);

            // 保存电子邮箱地址
            int ev_len = email_value.size();
            for (int i = 0; i < ev_len; i++) {
                for (HBEmail e : email) {
                    if (e.getId() == email_value.get(i).getId()) {
                        e.setAddress(email_value.get(i).getEdit().getText().toString());
                    }
                }
            }
            saveCont.setEmail(email);
            UpdateContactsUtil updateContactUtil = new UpdateContactsUtil(
                    context, saveCont);
            // raw_id is what modifyContact returns; 0 only skips notifying the main screen, and
            // the save still returns 0.
            int raw_id = updateContactUtil.modifyContact();

            // This local handler shadows the activity's field; it is the main screen's handler
            // kept by HBScreenSwitch.
            Handler handler = HBScreenSwitch.getHandler();
            if (handler != null && raw_id != 0) {
                HBContactAPISdk7 conatctAPI = new HBContactAPISdk7();
                conatctAPI.setCr(context.getContentResolver());
                // Reads the contact back by raw id so the main screen receives the stored version,
                // while updataContacts gets both the opened and the reloaded contact.
                HBContact curContact = conatctAPI.getCurContacts(String
                        .valueOf(raw_id));
                boolean refresh = HBContactManage.updataContacts(
                        cur_contactinfo, curContact);
                Message msg = new Message();
                // 通知主界面更新联系人
                msg.what = HBDefine.UPDATA_ADAPTER_LIST;
                // arg1 carries REFRESH_CONTACTS only when updataContacts returns true; otherwise
                // it stays 0.
                if (refresh) {
                    msg.arg1 = HBDefine.REFRESH_CONTACTS;
                }
                // No message is sent when the reload returns null, even though the update itself
                // went through.
                if (curContact != null) {
                    msg.obj = curContact;
                    handler.sendMessage(msg);
                }
            }
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private View.OnClickListener addInformation = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_add:
                    initList(edit_tag[0], "电话号码");
                    break;
                case R.id.self_add:
                    initList(edit_tag[1], "个人资料");
                    break;
                case R.id.contact_method_add:
                    initList(edit_tag[2], "联系方式");
                    break;
                case R.id.email_add:
                    initList(edit_tag[3], "邮箱地址");
                    break;
                // Shows the progress dialog through the activity's handler first, then does the
                // contacts update on a new thread so the UI thread is not held during the save.
                case R.id.right_but:
                    try {
                        Message message = new Message();
                        message.what = START_PROGRESS;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new Thread(new Monite()).start();
                    break;
                case R.id.left_but:
                    returnEdit();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the progress dialog up for at least three seconds. If saving took 1200 ms, it sleeps
     * 3000 - 1200 = 1800 ms; if saving took 3500 ms, it does not sleep. It then posts the outcome
     * to the activity's handler.
     */
    public class Monite implements Runnable {
        public void run() {
            long curTime = System.currentTimeMillis();
            int result = saveContact();
            long endTime = System.currentTimeMillis();
            if ((endTime - curTime) < 3000) {
                try {
                    Thread.sleep(3000 - (endTime - curTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (result == 0) {
                try {
                    Message message = new Message();
                    message.what = SAVE_CONTACTS_SUCCESS;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    Message message = new Message();
                    message.what = SAVE_CONTACTS_FAIL;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens a picker listing the field types of one section. getGroup and cur_type set the shared
     * state that itemClickListener reads when a row is clicked.
     */
    @SuppressWarnings("deprecation")
    private void initList(String type, String title) {
        dialog = new Dialog(context, R.style.promptdialog);
        dialog.setContentView(R.layout.sim_main);
        dialog.show();
        TextView sim_title = (TextView) dialog.findViewById(R.id.sim_title);
        sim_title.setText(title);
        ListView lv = (ListView) dialog.findViewById(R.id.sim_listview);

        getGroup(type);
        // Must be set before a click can arrive, because the click handler adds the new row to the
        // section named here.
        cur_type = type;
        HBContactEditAdapter adapter = new HBContactEditAdapter(context,
                adapterGroup, R.layout.sim_list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            dialog.dismiss();
            // arg2 is the clicked position and indexes both parallel arrays; an empty value with
            // isLoaded false makes auto_add create a new model entry.
            auto_add("", adapterGroup[arg2], 0, String.valueOf(valueType[arg2]),
                    cur_type, false);
        }

    };

    /**
     * A tag matching none of the four leaves the previous arrays in place.
     */
    private void getGroup(String type) {
        if (type.equals(edit_tag[0])) {
            adapterGroup = typeToName.phone_names;
            valueType = typeToName.phone_types;
        } else if (type.equals(edit_tag[1])) {
            adapterGroup = typeToName.self_names;
            valueType = typeToName.self_type;
        } else if (type.equals(edit_tag[2])) {
            adapterGroup = typeToName.method_names;
            valueType = typeToName.method_type;
        } else if (type.equals(edit_tag[3])) {
            adapterGroup = typeToName.email_names;
            valueType = typeToName.email_types;
        }
    }

    /**
     * Inflates one labelled row and attaches it to the section named by sectionTag. An empty value with
     * isLoaded false means the user is adding a field: a new model entry is created and marked with
     * edit flag "3", and its id is used for the row.
     */
    private void auto_add(String value, final String titles, int editID,
            String valueType, final String sectionTag, boolean isLoaded) {
        // A null value never makes a row. An empty loaded value is skipped, while an empty new
        // value goes on to create an entry.
        if (value == null || (isLoaded && value.equals(""))) {
            return;
        }
        inflater = LayoutInflater.from(context);
        final View childView = inflater.inflate(R.layout.contact_edit_list, null);
        TextView title = (TextView) childView.findViewById(R.id.contact_edit_tv);
        final EditText editText = (EditText) childView.findViewById(R.id.contact_edit);
        editText.setText(value);

        Button del_btn = (Button) childView.findViewById(R.id.del_btn);
        title.setText(titles + ": ");
        if (sectionTag.equals(edit_tag[0])) { // 电话号码
            if (value.equals("")) {
                HBPhone addPhone = new HBPhone("", valueType);
                addPhone.setEditFlag("3");
                phone.add(addPhone);
                editID = addPhone.getId();
            }
            // The tag holds the model id as an Integer; the delete handler reads it back by
            // parsing its string form.
            childView.setTag(editID);
            phone_layout.addView(childView);
            editContent edit = new editContent(editID, editText);

            // The row is registered with its id so saveContact and deletePhone can find it.
            phone_value.add(edit);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone_layout.removeView(childView);
                    int id = Integer.parseInt(childView.getTag().toString());
                    deletePhone(id);
                }
            });
        } else if (sectionTag.equals(edit_tag[1])) {
            self_layout.addView(childView);
            // New personal-info entries are chosen by title. The two address titles make an
            // HBAddress, the notes title makes an HBNotes, and any other title makes an
            // HBOrganization with both fields empty.
            if (value.equals("")) {
                if (titles.equals("工作地址") || titles.equals("家庭地址")) {
                    HBAddress address = new HBAddress("", "", "", "", "",
                            "", valueType);
                    address.setEditFlag("3");
                    addresses.add(address);
                    editID = address.getId();
                } else if (titles.equals("备注")) {
                    HBNotes note = new HBNotes("");
                    note.setEditFlag("3");
                    notes.add(note);
                    editID = note.getId();
                } else {
                    HBOrganization organ = new HBOrganization("", "");
                    organ.setEditFlag("3");
                    organization.add(organ);
                    editID = organ.getId();
                }
            }
            childView.setTag(editID);

            editContent edit = new editContent(editID, editText);
            // Only personal-info rows get a type, because one id can stand for both a company row
            // and a job title row.
            edit.setType(titles);
            self_value.add(edit);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    self_layout.removeView(childView);
                    int id = Integer.parseInt(childView.getTag().toString());
                    // titles is captured so the delete knows which kind of entry, and which
                    // organization field, the row stands for.
                    deleteSelfInfo(id, titles);
                }
            });
        } else if (sectionTag.equals(edit_tag[2])) {
            if (value.equals("")) {
                HBIM im = new HBIM("", valueType);
                im.setEditFlag("3");
                imAddresses.add(im);
                editID = im.getId();
            }
            childView.setTag(editID);
            editContent edit = new editContent(editID, editText);
            method_value.add(edit);
            method_layout.addView(childView);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_layout.removeView(childView);
                    int id = Integer.parseInt(childView.getTag().toString());
                    deleteIM(id);
                }
            });
        } else if (sectionTag.equals(edit_tag[3])) {
            // As for phones, an empty value means a new email whose id comes from the fresh model
            // entry.
            if (value.equals("")) {
                HBEmail emails = new HBEmail("", valueType);
                emails.setEditFlag("3");
                email.add(emails);
                editID = emails.getId();
            }
            childView.setTag(editID);
            editContent edit = new editContent(editID, editText);

            email_value.add(edit);
            email_layout.addView(childView);
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    email_layout.removeView(childView);
                    int id = Integer.parseInt(childView.getTag().toString());
                    deleteEmail(id);
                }
            });
        }
    }

    // 删除号码
    private void deletePhone(int id) {
        try {
            // Removes only the first phone with the id; the break right after the removal keeps
            // the loop from indexing past the shortened list.
            int len = phone.size();
            // Removes the row with the same id from phone_value. An id that is not found leaves both
            // unchanged.
            for (int i = 0; i < len; i++) {
                if (phone.get(i).getId() == id) {
                    phone.remove(i);
                    removeValue(phone_value, id);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除个人资料
    private void deleteSelfInfo(int id, String title) {
        // Looks up the entry by id in the list that the title selects, then drops the matching row
        // from self_value.
        try {
            if (title.equals("工作地址") || title.equals("家庭地址")) {
                int a_len = addresses.size();
                for (int i = 0; i < a_len; i++) {
                    if (addresses.get(i).getId() == id) {
                        addresses.remove(i);
                        removeSelfValue(id, title);
                        break;
                    }
                }
            } else if (title.equals("备注")) {
                int n_len = notes.size();
                for (int i = 0; i < n_len; i++) {
                    if (notes.get(i).getId() == id) {
                        notes.remove(i);
                        removeSelfValue(id, title);
                        break;
                    }
                }
            } else {
                int o_len = organization.size();
                for (int i = 0; i < o_len; i++) {
                    if (organization.get(i).getId() == id) {
                        // A company or job title row clears only its own field; the organization
                        // goes when neither is left.
                        if (title.equals("公司")) {
                            organization.get(i).setOrganization("");
                        } else {
                            organization.get(i).setTitle("");
                        }
                        // For example, with company and job title both filled, deleting the
                        // company row keeps the organization with its title; deleting the title
                        // row afterwards removes the organization.
                        if (organization.get(i).getOrganization().equals("")
                                && organization.get(i).getTitle().equals("")) {
                            organization.remove(i);
                        }
                        // The row is dropped from self_value even when the organization itself
                        // stays in the list.
                        removeSelfValue(id, title);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按ID和类型移除对应的个人资料输入项
    private void removeSelfValue(int id, String title) {
        // Matches id and type together, because a company row and a job title row from one
        // organization share an id; only the first match is removed.
        for (int k = 0; k < self_value.size(); k++) {
            if (self_value.get(k).getId() == id
                    && title.equals(self_value.get(k).getType())) {
                self_value.remove(k);
                return;
            }
        }
    }

    // 按ID移除电话、即时通信或邮箱的输入项
    private void removeValue(Vector<editContent> values, int id) {
        // Removes only the first row with the id; used for phone, IM and email rows, which carry
        // no type.
        for (int k = 0; k < values.size(); k++) {
            if (values.get(k).getId() == id) {
                values.remove(k);
                return;
            }
        }
    }

    // 删除即时联系方式
    private void deleteIM(int id) {
        try {
            int len = imAddresses.size();
            // Same removal by id and single step as deletePhone, on the IM list and method_value.
            for (int i = 0; i < len; i++) {
                if (imAddresses.get(i).getId() == id) {
                    // Same pairing by id as the phone list.
                    imAddresses.remove(i);
                    removeValue(method_value, id);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除电子邮箱
    private void deleteEmail(int id) {
        try {
            int len = email.size();
            // Same removal by id and single step as deletePhone, on the email list and
            // email_value.
            for (int i = 0; i < len; i++) {
                if (email.get(i).getId() == id) {
                    email.remove(i);
                    removeValue(email_value, id);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links one on-screen row to its model entry by id; type is set only for personal-info rows
     * and holds the row's title.
     */
    class editContent {
        private int id;
        private String type;
        private EditText edit;

        public editContent(int id, EditText edit) {
            this.id = id;
            this.edit = edit;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public EditText getEdit() {
            return edit;
        }

        public void setEdit(EditText edit) {
            this.edit = edit;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Created with the activity on the UI thread, so the messages Monite sends from its worker
     * thread are handled there, where dialogs can be shown and finish called. Success closes the
     * progress dialog, notifies the user and finishes; failure only closes and notifies, so the
     * form stays open.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_PROGRESS:
                    HBDialogApp.responsionDialog(context, R.string.respon_title,
                            "正在保存，请稍后...");
                    break;
                case SAVE_CONTACTS_SUCCESS:
                    HBDialogApp.destoryDialog();
                    HBDialogApp.notifyUser(context, "保存联系人信息成功。");
                    finish();
                    break;
                case SAVE_CONTACTS_FAIL:
                    HBDialogApp.destoryDialog();
                    HBDialogApp.notifyUser(context, "保存联系人信息失败。");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tells the main screen to refresh and then closes. When HBScreenSwitch has no handler nothing
     * happens and the screen stays open; exceptions are dropped.
     */
    private void returnEdit() {
        try {
            Handler handler = HBScreenSwitch.getHandler();
            if (handler != null) {
                Message msg = new Message();
                // 通知主界面已退出编辑
                msg.what = HBDefine.REFRESH_VIEW;
                handler.sendMessage(msg);
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key acts, not the repeats sent while it is held; false
        // is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnEdit();
        }
        return false;
    }

}
