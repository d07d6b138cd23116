{
 "list": [
  {
   "japanese": "お疲れ様です",
   "chinese": "辛苦了",
   "url": "http://www.service.example/oral/17_1.mp3"
  },
  {
   "japanese": "会議は何時からですか",
   "chinese": "会议几点开始",
   "url": "http://www.service.example/oral/17_2.mp3"
  },
  {
   "japanese": "お先に失礼します",
   "chinese": "我先走了",
   "url": "http://www.service.example/oral/17_3.mp3"
  }
 ]
}